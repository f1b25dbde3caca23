/*
 * Thin wrappers that send info and debug messages to Android's log under one fixed tag.
 */
package com.elvinex.pksdk.internal;

import android.util.Log;

public class SdkLog {
    private static final String TAG = "PKSDK";

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }
}
