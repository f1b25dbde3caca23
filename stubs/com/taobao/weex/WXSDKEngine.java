// Stand-in for the Weex engine's entry point (Weex is not served): keeps the options, the image
// adapter and the modules and components registered by name; no JS runtime is started.
package com.taobao.weex;

import android.app.Application;

import com.taobao.weex.common.WXException;

import java.util.HashMap;
import java.util.Map;

public class WXSDKEngine {
    static final Map<String, String> options = new HashMap<>();
    static final Map<String, Class<?>> modules = new HashMap<>();
    static final Map<String, Class<?>> components = new HashMap<>();
    static InitConfig config;

    public static void addCustomOptions(String key, String value) {
        options.put(key, value);
    }

    public static void initialize(Application application, InitConfig initConfig) {
        config = initConfig;
    }

    public static boolean registerModule(String name, Class<?> moduleClass) throws WXException {
        if (name == null || moduleClass == null) throw new WXException("module name and class are required");
        modules.put(name, moduleClass);
        return true;
    }

    public static boolean registerComponent(String type, Class<?> componentClass) throws WXException {
        if (type == null || componentClass == null) throw new WXException("component type and class are required");
        components.put(type, componentClass);
        return true;
    }
}
