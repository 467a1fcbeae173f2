/*
 * Callback reporting whether a role upload succeeded or failed.
 */
package com.beltato.supersdk.callback;

/**
 * Result of a role upload.
 */
public interface KPGameRoleCallBack {

    void onGameRoleSuccess();

    void onGameRoleFailed();
}
