/*
 * Registers one instance with Router when the class is initialized, and its init adds five keys to
 * the map it receives, each bound to one Activity class.
 */
package com.rallaria.router;

import android.app.Activity;

import cn.fenrator.dcb.common.activity.AndroidWebViewActivity;
import cn.fenrator.dcb.common.activity.IXCSigntureActivity;
import cn.fenrator.dcb.common.activity.IXCSigntureLandspaceActivity;
import cn.fenrator.dcb.common.activity.LogoutActivity;
import cn.fenrator.dcb.common.activity.X5WebViewActivity;

import java.util.Map;

public class CommonlityRouterInitializer implements RouteInitializer {
static {
    Router.register(new CommonlityRouterInitializer());
}

    @Override
    public void init(Map<String, Class<? extends Activity>> routes) {
        routes.put("androidWebClient", AndroidWebViewActivity.class);
        routes.put("ixc://signtureactivity", IXCSigntureActivity.class);
        routes.put("ixc://signturelandspace", IXCSigntureLandspaceActivity.class);
        routes.put("dcb://logout", LogoutActivity.class);
        routes.put("webClient", X5WebViewActivity.class);
    }
}
