// Stand-in for a Weex page instance. No JS runs: rendering a bundle url gives the host an empty
// root view and a render success; global events fired at the page are kept (getFiredEvents).
package com.taobao.weex;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.taobao.weex.ui.component.NestedContainer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class WXSDKInstance {
    private static final AtomicInteger ids = new AtomicInteger();

    private final Context context;
    private final String instanceId = String.valueOf(ids.incrementAndGet());
    private final List<String> firedEvents = new ArrayList<>();
    private IWXRenderListener listener;
    private String bundleUrl;

    public interface NestedInstanceInterceptor {
        void onCreateNestInstance(WXSDKInstance instance, NestedContainer container);
    }

    public WXSDKInstance(Context context) {
        this.context = context;
    }

    public void registerRenderListener(IWXRenderListener listener) {
        this.listener = listener;
    }

    /**
     * The url is never fetched, so onException is never called, and the page name, options and
     * init data go unused, unlike the library, which loads and runs the bundle.
     */
    public void renderByUrl(String pageName, String url, Map<String, Object> options, String jsonInitData) {
        bundleUrl = url;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            listener.onViewCreated(this, new FrameLayout(context));
            listener.onRenderSuccess(this, 0, 0);
        });
    }

    public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
        firedEvents.add(eventName);
    }

    public Context getContext() {
        return context;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public String getBundleUrl() {
        return bundleUrl;
    }

    public List<String> getFiredEvents() {
        return firedEvents;
    }

    public void onActivityDestroy() {
        listener = null;
    }
}
