/*
 * Holds the display width in pixels, read once from system resources when the class loads.
 */
package com.welvarex.utils;

import android.content.res.Resources;

public class LFScreenUtils {
    public static int sScreenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
}
