/*
 * Hands an instance to Router from a static block once the class is initialized; init then puts
 * five payment route keys into the caller's map, each naming the activity class to open.
 */
package com.rallaria.router;

import android.app.Activity;

import cn.fenrator.dcb.payment.activity.CouponSelectActivity;
import cn.fenrator.dcb.payment.activity.PayActivity;
import cn.fenrator.dcb.payment.activity.PayResultAcitivity;
import cn.fenrator.dcb.payment.activity.PaySuccessActivity;
import cn.fenrator.dcb.payment.activity.TradeDetailActivity;

import java.util.Map;

public class PaymentRouterInitializer implements RouteInitializer {
    static {
        Router.register(new PaymentRouterInitializer());
    }

    @Override
    public void init(Map<String, Class<? extends Activity>> routeTable) {

        routeTable.put("dcb://couponSelect", CouponSelectActivity.class);
        // Only key here with a path segment after the prefix.
        routeTable.put("dcb://payment/submitOrder", PayActivity.class);
        routeTable.put("dcb://payResult", PayResultAcitivity.class);
        routeTable.put("paySuccess", PaySuccessActivity.class);
        routeTable.put("dcb://tradeDetail", TradeDetailActivity.class);
    }
}
