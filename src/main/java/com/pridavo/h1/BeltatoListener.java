/*
 * Supplies one shared logout callback that moves to MainActivity's UI thread and tells Unity
 * through OnLoginOut, with autoLogin true and empty data. MainActivity.instance must already be
 * set, which happens in its onCreate.
 */
package com.pridavo.h1;

import com.beltato.supersdk.callback.KPLogoutCallBack;
import com.pridavo.h1.util.Logger;

/**
 * Tells Unity when the player logs out of the SDK's account, as QuickSDK's logout does.
 */
public class BeltatoListener {

    private static final KPLogoutCallBack logoutCallBack = new KPLogoutCallBack() {
        @Override
        public void onLogout() {
            MainActivity.instance.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Logger.Log("KPSuperSDK logout");
                    UnityCallbackWrapper.OnLoginOut(true, "");
                }
            });
        }
    };

    public static KPLogoutCallBack getBeltatoListener() {
        return logoutCallBack;
    }
}
