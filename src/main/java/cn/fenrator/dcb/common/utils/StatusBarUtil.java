/*
 * Controls the status bar. It can make the bar translucent, switch icon darkness through the
 * standard light-status-bar flag, detect the running system, and set MIUI's dark mode through
 * reflection. SystemType checks the API level first, then a MIUI system property, then the display
 * build string, so a device that matches several checks gets the first match. The reflective
 * helpers return false or an empty string instead of throwing.
 */
package cn.fenrator.dcb.common.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.fenrator.dcb.common.model.SystemType;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtil {

    public static void setTranslucentStatus(Activity activity) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    public static void setStatusBarFontIconDark(Activity activity, boolean dark) {
        View decor = activity.getWindow().getDecorView();
        // The current flags are read first so that other system UI bits survive; only the
        // light-status-bar bit is set or cleared.
        int flags = decor.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    /**
     * NONE below Android 6.0, where the status bar icons cannot be darkened.
     */
    public static SystemType SystemType(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return SystemType.SYSTEM_TYPE_NONE;
        }
        // A non-empty MIUI version property marks MIUI. getSystemProperty returns an empty string
        // on any failure, so a failed lookup moves on to the Flyme check.
        if (!StringValidator.isEmpty(getSystemProperty("ro.miui.ui.version.name"))) {
            return SystemType.SYSTEM_TYPE_MIUI;
        }
        // The display string is lowercased, so "Flyme" matches in any case; a null value skips
        // straight to the plain Android result.
        if (Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme")) {
            return SystemType.SYSTEM_TYPE_FLYMESET;
        }
        return SystemType.SYSTEM_TYPE_ANDROID;
    }

    public static boolean MIUISetStatusBarLightMode(Window window, boolean dark) {
        if (window == null) {
            return false;
        }
        try {
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            // The flag is a static constant, so the object passed to getInt is not used.
            int darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = window.getClass().getMethod("setExtraFlags", int.class, int.class);
            // The flag is always passed as the second argument, and the first argument is the flag
            // for dark or 0 for light, so both modes go through the same call.
            extraFlagField.invoke(window, dark ? darkModeFlag : 0, darkModeFlag);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static String getSystemProperty(String key) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            // Calls the static SystemProperties.get through reflection with a null receiver and
            // casts the result to String.
            return (String) properties.getMethod("get", String.class).invoke(null, key);
        } catch (Exception e) {
            return "";
        }
    }
}
