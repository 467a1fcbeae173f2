/*
 * Logs at debug level through out or at info level through i, under one fixed tag.
 */
package com.zalrezo.pay.util;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "zalrezo";

    public static void out(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
