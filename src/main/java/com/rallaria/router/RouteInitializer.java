/*
 * Contract for adding route keys, mapped to activity classes, into a caller-supplied map.
 */
package com.rallaria.router;

import android.app.Activity;

import java.util.Map;

public interface RouteInitializer {
    void init(Map<String, Class<? extends Activity>> routeTable);
}
