/*
 * Writes plug-in log lines under the CLSDKPlugin tag, debug messages through Log and errors with
 * their throwable through Error.
 */
package com.pridavo.h1.util;

import android.util.Log;

public class Logger {

    private static final String TAG = "CLSDKPlugin";

    public static void Log(String msg) {
        Log.d(TAG, msg);
    }

    public static void Error(String msg, Throwable e) {
        Log.e(TAG, msg, e);
    }
}
