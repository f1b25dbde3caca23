package cn.fenrator.dcb.common.manager;

import android.app.Activity;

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
        ActivityStack.getInstance().push(act);
    }
}
