/*
 * Callback of the auth request; KPSuperSDK.auth calls exactly one of the two methods.
 */
package com.beltato.supersdk.callback;

/**
 * Result of {@link com.beltato.supersdk.api.KPSuperSDK#auth}.
 */
public interface KPAuthCallBack {

    void onAuthSuccess();

    void onAuthFailed();
}
