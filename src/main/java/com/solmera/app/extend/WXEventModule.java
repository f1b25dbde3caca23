/*
 * Weex module that lets a page open a URL through Router on the UI thread, using the instance's
 * context.
 */
package com.solmera.app.extend;

import com.rallaria.router.Router;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

/**
 * Weex 页面打开地址：交给路由
 */
public class WXEventModule extends WXModule {

    @JSMethod(uiThread = true)
    public void openURL(String url) {
        Router.startActivity(mWXSDKInstance.getContext(), url);
    }
}
