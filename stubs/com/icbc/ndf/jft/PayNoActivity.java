/*
 * Stands in for the ICBC JFT pay SDK's PayNoActivity (not served by any registry), a billing
 * service: payForItem answers unpaid (OrderResultCallBack.onError) on the main thread. Only a
 * test's own call to payNextOrder() makes the next order answer paid.
 */
package com.icbc.ndf.jft;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.icbc.ndf.jft.contants.PayResultVO;
import com.icbc.ndf.jft.utils.OrderResultCallBack;

public class PayNoActivity {

    private static boolean payNext;

    /** Test hook: the next payForItem answers paid. */
    public static void payNextOrder() {
        payNext = true;
    }

    /** payType "01" bank card, "02" WeChat, "03" Alipay; order = the JSON of the server's icbcOrderResult. */
    public static void payForItem(String payType, Activity activity, String order, OrderResultCallBack callBack) {
        final boolean paid = payNext;
        payNext = false;
        final PayResultVO result = new PayResultVO();
        result.payMethod = payType;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (paid) {
                callBack.onSuccess(result);
            } else {
                callBack.onError(result);
            }
        });
    }
}
