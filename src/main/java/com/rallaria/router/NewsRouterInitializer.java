/*
 * Registers an instance with Router from its static block, which runs once when the class is
 * initialized, and init adds two bare keys that map to news screens.
 */
package com.rallaria.router;

import android.app.Activity;

import cn.fenrator.dcb.news.ui.activity.ICVideoPlayerActivity;
import cn.fenrator.dcb.news.ui.activity.PhotoBrowserActivity;

import java.util.Map;

public class NewsRouterInitializer implements RouteInitializer {
    static {
        Router.register(new NewsRouterInitializer());
    }

    @Override
    public void init(Map<String, Class<? extends Activity>> routeTable) {

        routeTable.put("ICVideoPlayer", ICVideoPlayerActivity.class);
        routeTable.put("photoBrowser", PhotoBrowserActivity.class);
    }
}
