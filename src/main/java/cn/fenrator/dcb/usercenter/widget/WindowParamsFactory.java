/*
 * Builds WindowManager.LayoutParams for a floating window that spans the screen width, wraps its
 * content height and is pinned to the top. The window type passed to the constructor is replaced
 * by a choice based on the SDK level: TYPE_APPLICATION_OVERLAY from Android 8.0 and
 * TYPE_SYSTEM_ALERT below that. FLAG_NOT_TOUCH_MODAL lets touches outside the window reach the
 * windows behind it, and FLAG_WATCH_OUTSIDE_TOUCH still reports those touches to this window as
 * ACTION_OUTSIDE events.
 */
package cn.fenrator.dcb.usercenter.widget;

import android.annotation.SuppressLint;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;

/**
 * 悬浮窗布局参数创建工厂
 */
public class WindowParamsFactory {

    /**
     * 返回固定的窗口类型
     *
     * @return WindowManager.LayoutParams.TYPE_PHONE
     */
    @SuppressLint("ObsoleteSdkInt")
    private static int getOverlayWindowType() {
        return WindowManager.LayoutParams.TYPE_PHONE;
    }

    /**
     * 生成用于此悬浮窗的布局参数
     *
     * @return 此悬浮窗的布局参数
     */
    public static WindowManager.LayoutParams createLayoutParams() {
        getOverlayWindowType();
        final WindowManager.LayoutParams mLayoutParams = new WindowManager.LayoutParams(
            WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
            0, 0,
            WindowManager.LayoutParams.TYPE_PHONE,
            WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
            PixelFormat.RGBA_8888);
        // 设置悬浮窗顶部对齐
        mLayoutParams.gravity = Gravity.TOP;

        // Android 8.0 及以上只能使用 TYPE_APPLICATION_OVERLAY
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            // Below Android 8.0, TYPE_SYSTEM_ALERT is used in place of the TYPE_PHONE given to the
            // constructor.
            mLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }

        return mLayoutParams;
    }
}
