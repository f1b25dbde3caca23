package com.rallaria.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class Router {

    private static final String SCHEME = "dcb";
    private static final Map<String, Class<? extends Activity>> routeTable = new HashMap<>();
    private static UrlFilter urlFilter;
    private static String httpHost;

    public static void register(RouteInitializer initializer) {
        // The initializer receives the live shared table and can add or change any entry in it.
        initializer.init(routeTable);
    }

    public static void setUrlFilter(UrlFilter filter) {
        urlFilter = filter;
    }

    public static void setHttpHost(String host) {
        httpHost = host;
    }

    public static String getScheme() {
        return SCHEME;
    }

    public static String getHttpHost() {
        return httpHost;
    }

    public static boolean startActivity(Context context, String url) {
        // A request code of -1 is passed on, and Activity.startActivityForResult treats a negative
        // code as a plain start that returns no result.
        return startActivityForResult(context, url, -1);
    }

    public static boolean startActivityForResult(Context context, String url, int requestCode) {
        // The filter runs before lookup, so the rewritten URL decides the route, the intent data
        // and the extras.
        if (urlFilter != null && url != null) {
            url = urlFilter.doFilter(url);
        }
        Class<? extends Activity> target = find(url);
        if (target == null) {
            Log.e("Router", "no route for " + url);
            return false;
        }
        Intent intent = new Intent(context, target);
        Uri uri = Uri.parse(url);
        intent.setData(uri);
        // Opaque URIs such as mailto:x have no query, and getQueryParameterNames throws on them,
        // so they get no extras.
        if (uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) {
                intent.putExtra(name, uri.getQueryParameter(name));
            }
        }
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            // Starting an activity from a context that is not an Activity requires a new task;
            // otherwise Android throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        return true;
    }

    /** Sets each @RouterField of the activity and its superclasses from the query of the URL it was opened with. */
    public static void injectFields(Activity activity) {
        // Values come from the intent's data URI, which startActivityForResult sets. An activity
        // started without data is left untouched.
        Uri uri = activity.getIntent().getData();
        if (uri == null || !uri.isHierarchical()) {
            return;
        }
        // The walk stops before android.app.Activity, so framework fields are never scanned.
        for (Class<?> type = activity.getClass(); type != null && type != Activity.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                RouterField routerField = field.getAnnotation(RouterField.class);
                // Unannotated fields, and annotated fields whose key is absent from the query,
                // keep their current values.
                String value = routerField == null ? null : uri.getQueryParameter(routerField.value());
                if (value == null) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Class<?> fieldType = field.getType();
                    if (fieldType == int.class || fieldType == Integer.class) {
                        // A non-numeric value makes parseInt throw; the catch logs it and moves on
                        // to the next field.
                        field.set(activity, Integer.parseInt(value));
                    } else if (fieldType == boolean.class || fieldType == Boolean.class) {
                        // parseBoolean gives true only for "true" in any letter case; any other
                        // text sets false.
                        field.set(activity, Boolean.parseBoolean(value));
                    } else {
                        // Any other field type receives the raw String, so a field of an
                        // incompatible type fails in set and is logged.
                        field.set(activity, value);
                    }
                } catch (Exception e) {
                    Log.e("Router", "cannot set " + field.getName() + " from " + value, e);
                }
            }
        }
    }

    private static Class<? extends Activity> find(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        int query = url.indexOf('?');
        String key = query < 0 ? url : url.substring(0, query);
        String prefix = SCHEME + "://";
        Class<? extends Activity> target = routeTable.get(key);
        if (target == null) {
            target = routeTable.get(key.startsWith(prefix) ? key.substring(prefix.length()) : prefix + key);
        }
        return target;
    }
}
