/*
 * Base activity that renders a Weex bundle from a URL and shows the resulting view in container.
 * onCreate creates a fresh instance and then calls initNav. loadUrl stores the URL and starts
 * rendering, and the instance reports back through the render listener methods here. Subclasses
 * assign container and may override the empty loading, error and navigation hooks; onViewCreated
 * uses container without a null check, so it must be set before a view arrives.
 */
package com.solmera.app;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import cn.fenrator.dcb.common.widget.SwipeBack.SwipeBackActivity;

import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;

import java.util.HashMap;
import java.util.Map;

/**
 * 承载 Weex 页面：按地址渲染 bundle，页面视图放进 container
 */
public abstract class AbsWeexActivity extends SwipeBackActivity implements IWXRenderListener {
    protected ViewGroup container;
    protected Uri pageUri;
    /**
     * Passed as the page name to renderByUrl; it is empty unless a subclass sets it.
     */
    protected String pageName = "";
    protected WXSDKInstance weexInstance;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // container may still be null at this point, which refreshWeex tolerates.
        refreshWeex();
        initNav();
    }

    protected void initNav() {
    }

    public String getPageId() {
        return weexInstance.getInstanceId();
    }

    public void loadUrl(String url) {
        this.url = url;
        loadPage();
    }

    // 重新建一个实例，旧的页面视图随之移除
    public void refreshWeex() {
        // The previous instance is told its host is destroyed before a new one replaces it. The
        // new instance has nothing rendered until loadPage runs again.
        if (weexInstance != null) {
            weexInstance.onActivityDestroy();
        }
        if (container != null) {
            container.removeAllViews();
        }
        weexInstance = new WXSDKInstance(this);
        weexInstance.registerRenderListener(this);
    }

    public void loadPage() {
        // With no URL, for example when loadPage runs before any loadUrl, only the error hook runs
        // and no render starts.
        if (url == null) {
            onLoadError();
            return;
        }
        showLoading();
        Map<String, Object> options = new HashMap<>();
        // The URL is passed both as the render URL and in the options map under bundleUrl.
        options.put("bundleUrl", url);
        weexInstance.renderByUrl(pageName, url, options, null);
    }

    protected void showLoading() {
    }

    protected void onLoadError() {
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        // Clearing first keeps only the newest rendered view in container.
        container.removeAllViews();
        container.addView(view);
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
    }

    @Override
    protected void onDestroy() {
        // Destroys whichever instance refreshWeex created most recently.
        weexInstance.onActivityDestroy();
        super.onDestroy();
    }
}
