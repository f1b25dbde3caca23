/*
 * Process-wide store that maps keys to objects, shared by screens through the single instance;
 * every access is synchronized on it. An entry stays until removeData is called, and putting a key
 * again replaces its value.
 */
package com.welvarex.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面间传递大数据（图片等），避免放入 Intent
 */
public class LFIntentTransportData {
    private static final LFIntentTransportData instance = new LFIntentTransportData();
    private final Map<String, Object> data = new HashMap<>();

    public static LFIntentTransportData getInstance() {
        return instance;
    }

    public synchronized void putData(String key, Object value) {
        data.put(key, value);
    }

    public synchronized Object getData(String key) {
        // Returns null for a key that was never put or was removed.
        return data.get(key);
    }

    public synchronized void removeData(String key) {
        data.remove(key);
    }
}
