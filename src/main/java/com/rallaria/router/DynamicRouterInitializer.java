package com.rallaria.router;

import android.app.Activity;

import cn.fenrator.dcb.dynamic.activity.DynamicActivity;
import cn.fenrator.dcb.dynamic.activity.OrgMessageActivity;

import java.util.Map;

public class DynamicRouterInitializer implements RouteInitializer {
static {
    // Runs once, on first class initialization.
    Router.register(new DynamicRouterInitializer());
}

    @Override
    public void init(Map<String, Class<? extends Activity>> routes) {
        // These two keys are separate exact strings, not one prefix with variants.
        routes.put("dcb://dynamicMessages", DynamicActivity.class);
        routes.put("dcb://dynamic/orgMessage", OrgMessageActivity.class);
    }
}
