package cn.fenrator.dcb.common.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import cn.fenrator.dcb.common.utils.DeviceUtil;
import cn.fenrator.dcb.common.utils.StringValidator;

/**
 * Short messages shown over any screen, one at a time. X5WebViewActivity records in destroyed
 * whether it is gone; X5WebViewFragment turns the messages off while it is shown.
 */
public class LoadingDialog2 {

    public static boolean destroyed = false;

    public static boolean enabled = true;

    private static Toast toast;

    public static void show(Context context, String msg) {
        if (!enabled || context == null || StringValidator.isEmpty(msg)) {
            return;
        }
        dismiss();
        toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Called from the network thread, so the message is posted to the main thread.
     */
    public static void onNetworkUnavailable() {
        new Handler(Looper.getMainLooper()).post(() -> show(DeviceUtil.getContext(), "网络不可用,请检查网络连接"));
    }

    public static void dismiss() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    public static void dismissLoading() {
        dismiss();
    }
}
