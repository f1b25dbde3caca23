/*
 * Looks up the status bar height in pixels through the platform's "status_bar_height" dimen, and
 * returns 0 when no such resource id exists.
 */
package cn.fenrator.dcb.common.utils;

import android.content.Context;

public class PhoneUtils {

    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
