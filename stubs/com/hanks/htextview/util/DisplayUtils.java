// Stand-in for HTextView's DisplayUtils: dp to px.
package com.hanks.htextview.util;

import android.content.res.Resources;

public class DisplayUtils {
    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
