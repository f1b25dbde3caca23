/*
 * Lazily creates one Handler bound to the main looper and returns it, so callers can post work
 * onto the main thread.
 */
package com.valtetix.pushlib.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Desc:主线程handler处理
 */
public class MainHandler {
    private static Handler mainHandler;

    public static Handler getMainHandler() {
        if (mainHandler == null) {
            synchronized (MainHandler.class) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        return mainHandler;
    }
}
