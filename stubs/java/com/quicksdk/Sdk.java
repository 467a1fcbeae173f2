/*
 * Stand-in for QuickSDK's Sdk: init succeeds when the product's code and key are given; exit is
 * reported through the exit notifier.
 */
package com.quicksdk;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

public class Sdk {

    private static final Sdk instance = new Sdk();

    public static Sdk getInstance() {
        return instance;
    }

    public void init(Activity activity, String productCode, String productKey) {
        Log.i("QuickSDK", "init " + productCode);
        if (TextUtils.isEmpty(productCode) || TextUtils.isEmpty(productKey)) {
            QuickSDK.getInstance().getInitNotifier().onFailed("-1", "product code or key missing");
        } else {
            QuickSDK.getInstance().getInitNotifier().onSuccess();
        }
    }

    /** The player leaves the game through the channel's exit. */
    public void exit(Activity activity) {
        QuickSDK.getInstance().getExitNotifier().onSuccess();
    }
}
