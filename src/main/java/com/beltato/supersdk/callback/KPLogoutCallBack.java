/*
 * Callback run when the player leaves the SDK account.
 */
package com.beltato.supersdk.callback;

/**
 * Told when the player logs out of the SDK's account.
 */
public interface KPLogoutCallBack {

    void onLogout();
}
