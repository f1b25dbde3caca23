/*
 * Weex module whose JS-callable methods turn page requests into events posted on the default
 * EventBus, with one event type per request. chooseAddress works differently: it stores the JS
 * callback in a static field of WXPageActivity and then opens the given URL through Router.
 */
package com.solmera.app.extend;

import cn.fenrator.dcb.common.event.WXEmptyEvent;
import cn.fenrator.dcb.common.event.WXFinishEvent;
import cn.fenrator.dcb.common.event.WXNoNetEvent;
import cn.fenrator.dcb.common.event.WXRefreshEvent;
import cn.fenrator.dcb.common.event.WXTitleEvent;

import com.solmera.app.WXPageActivity;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import org.greenrobot.eventbus.EventBus;

/**
 * Weex 页面调用的原生能力，结果交给 WXPageActivity
 */
public class DCBApp extends WXModule {

    @JSMethod
    public void setTitle(String title) {
        // post returns at once; any subscriber to the event type does the actual work.
        EventBus.getDefault().post(new WXTitleEvent(title));
    }

    @JSMethod
    public void showEmpty(String tip) {
        EventBus.getDefault().post(new WXEmptyEvent(tip));
    }

    @JSMethod
    public void refresh() {
        EventBus.getDefault().post(new WXRefreshEvent());
    }

    @JSMethod
    public void showNoNet() {
        EventBus.getDefault().post(new WXNoNetEvent());
    }

    @JSMethod
    public void finish() {
        EventBus.getDefault().post(new WXFinishEvent());
    }

    // 选中的地址由 WXChooseAddressEvent 带回
    @JSMethod
    public void chooseAddress(String url, JSCallback callback) {
        // Only one callback is held at a time, so a second call overwrites the first.
        WXPageActivity.chooseAddressJsCallback = callback;
        com.rallaria.router.Router.startActivity(mWXSDKInstance.getContext(), url);
    }
}
