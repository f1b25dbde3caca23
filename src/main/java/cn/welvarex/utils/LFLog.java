/*
 * Thin wrapper over android.util.Log: d and the one-argument e use the fixed tag LFOcr, and the
 * others take the caller's tag.
 */
package cn.welvarex.utils;

import android.util.Log;

public class LFLog {
    private static final String TAG = "LFOcr";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
