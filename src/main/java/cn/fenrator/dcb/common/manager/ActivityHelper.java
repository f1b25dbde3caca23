package cn.fenrator.dcb.common.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Static shortcuts onto the ActivityStack singleton. currentActivity throws if the stack is empty.
 */
public class ActivityHelper {

    public static Activity currentActivity() {
        return ActivityStack.getInstance().getTopActivity();
    }

    public static void finishActivity(Class<?> cls) {
        ActivityStack.getInstance().finishByClass(cls);
    }

    public static void finishAll() {
        ActivityStack.getInstance().finishAll();
    }

    public static void attachActivity(Activity act) {
        // pushed once onCreate is done, so code on other threads never finds a screen without content
        new Handler(Looper.getMainLooper()).post(() -> ActivityStack.getInstance().push(act));
    }
}
