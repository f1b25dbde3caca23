/*
 * Registers one instance with Router when the class is initialized. Its init adds five bare string
 * keys to the map it is given, each bound to one Activity class.
 */
package com.rallaria.router;

import android.app.Activity;

import cn.fenrator.dcb.activity.LaunchScreenActivity;
import cn.fenrator.dcb.activity.MainActivity;
import cn.fenrator.dcb.activity.MessageActivity;
import cn.fenrator.dcb.activity.NewUserGuideActivity;
import cn.fenrator.dcb.activity.SpecialActivity;

import java.util.Map;

public class AptRouterInitializer implements RouteInitializer {
static {
    // Static initializers run once, and only when something initializes the class, so this
    // registration happens a single time and never just because the file exists.
    Router.register(new AptRouterInitializer());
}

    @Override
    public void init(Map<String, Class<? extends Activity>> routes) {
        routes.put("launch", LaunchScreenActivity.class);
        routes.put("main", MainActivity.class);
        routes.put("message", MessageActivity.class);
        routes.put("userGuide", NewUserGuideActivity.class);
        routes.put("SpecialActivity", SpecialActivity.class);
    }
}
