/*
 * Passes SDK log lines with their tag straight to Android's Log, debug messages through d and
 * errors through e.
 */
package com.beltato.log;

import android.util.Log;

/**
 * Logging of the SDK's requests and answers.
 */
public class LogUtil {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
