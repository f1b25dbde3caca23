// Stand-in for the X5 WebResourceRequest.
package com.tencent.smtt.export.external.interfaces;

import android.net.Uri;

import java.util.Map;

public class WebResourceRequest {
    private final Uri url;
    private final String method;
    private final boolean forMainFrame;
    private final Map<String, String> headers;

    public WebResourceRequest(Uri url, String method, boolean forMainFrame, Map<String, String> headers) {
        this.url = url;
        this.method = method;
        this.forMainFrame = forMainFrame;
        this.headers = headers;
    }

    public Uri getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public boolean isForMainFrame() {
        return forMainFrame;
    }

    public Map<String, String> getRequestHeaders() {
        return headers;
    }
}
