/*
 * Holds one process-wide Context set by init and hands out that Context or its drawables.
 * getDrawable throws until init has run.
 */
package cn.fenrator.thirdparty;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ApplicationUtils {

    private static Context sContext;

    public static void init(Context context) {
        sContext = context;
    }

    public static Context getContext() {
        return sContext;
    }

    public static Drawable getDrawable(int resId) {
        return sContext.getResources().getDrawable(resId);
    }
}
