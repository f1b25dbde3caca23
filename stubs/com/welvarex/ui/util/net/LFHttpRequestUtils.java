/*
 * Stands in for the liveness SDK's HTTP client to the vendor's cloud, which can't be reached: the
 * request is answered by the vendor stand-in (cn.welvarex.utils.http.LFHttpUtils) in the calling
 * thread and handed to the callback as the reply's JSON text.
 */
package com.welvarex.ui.util.net;

import cn.welvarex.utils.http.LFHttpUtils;

import com.welvarex.ui.listener.LFNetworkCallback;

import java.util.Map;
import java.util.UUID;

public class LFHttpRequestUtils {

    public static String getTraceID() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static void postSyn(String url, Map<String, Object> params, LFNetworkCallback callback) {
        callback.completed(LFHttpUtils.answer(url, params).toJSONString());
    }
}
