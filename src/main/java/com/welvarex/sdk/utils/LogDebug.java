/*
 * Passes the tag and message straight to Android's error-level log.
 */
package com.welvarex.sdk.utils;

import android.util.Log;

public class LogDebug {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
