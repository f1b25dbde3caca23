/*
 * Reads three settings from the private lf_sp_card preferences file, each with its own default
 * when its key is unset; nothing here writes them.
 */
package com.welvarex.utils;

import android.content.Context;

/**
 * sp存储识别相关设置：接入方密钥、模糊阈值、是否显示扫描线
 */
public class LFSpUtils {
    private static final String LF_SP_CARD = "lf_sp_card";
    private static final String LF_APP_SECRET = "lf_app_secret";
    private static final String LF_BLUR_THRESHOLD = "lf_blur_threshold";
    private static final String LF_SHOW_SCAN_CURSOR = "lf_show_scan_cursor";

    public static String getAppSecret(Context context, String defaultSecret) {
        // Returns the caller's default when no secret is stored.
        return context.getSharedPreferences(LF_SP_CARD, Context.MODE_PRIVATE).getString(LF_APP_SECRET, defaultSecret);
    }

    public static float getBlurThreshold(Context context) {
        // Defaults to 0.9 when no threshold is stored.
        return context.getSharedPreferences(LF_SP_CARD, Context.MODE_PRIVATE).getFloat(LF_BLUR_THRESHOLD, 0.9f);
    }

    public static boolean getIsShowScanCursor(Context context) {
        // Defaults to true, so the scan line shows unless it has been turned off.
        return context.getSharedPreferences(LF_SP_CARD, Context.MODE_PRIVATE).getBoolean(LF_SHOW_SCAN_CURSOR, true);
    }
}
