/*
 * Hosts one Weex page. onCreate takes the address from the intent data, or else from the
 * configured launch URL, unwraps a _wx_tpl template, adds a signed "p" query parameter, derives
 * the page name and loads it. Render callbacks switch the progress bar, loading background and
 * no-network panel, and exceptions are sent to Countly unless the proxy flag is set. EventBus
 * events drive refresh, title, empty tips, address picking, finishing and socket messages. They
 * are matched by parameter type on the overloaded onRefreshWX handlers, and the registration made
 * in onCreate is undone in onDestroy.
 */
package com.solmera.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.fenrator.dcb.Statistics;
import cn.fenrator.dcb.common.AppFlags;
import cn.fenrator.dcb.common.event.WXChooseAddressEvent;
import cn.fenrator.dcb.common.event.WXEmptyEvent;
import cn.fenrator.dcb.common.event.WXFinishEvent;
import cn.fenrator.dcb.common.event.WXNoNetEvent;
import cn.fenrator.dcb.common.event.WXRefreshEvent;
import cn.fenrator.dcb.common.event.WXTitleEvent;
import cn.fenrator.dcb.common.model.SocketMessage;
import cn.fenrator.dcb.common.utils.NetworkUtils;
import cn.fenrator.dcb.common.utils.ScrollInfoUploads;
import cn.fenrator.dcb.common.utils.UrlUtils;
import cn.fenrator.dcb.common.utils.request.RequestEncryptor;
import cn.fenrator.dcb.common.widget.ActionSheetDialog;

import com.alibaba.fastjson.JSON;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXErrorCode;
import com.taobao.weex.ui.component.NestedContainer;
import com.taobao.weex.utils.WXSoInstallMgrSdk;
import com.solmera.app.config.AppConfig;
import com.solmera.app.util.PageReleaser;

import java.util.HashMap;
import java.util.Map;

import ly.count.android.sdk.Countly;

import net.ixuchang.R;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WXPageActivity extends AbsWeexActivity implements WXSDKInstance.NestedInstanceInterceptor {
    /**
     * Public and static, so all instances share it. The address handler invokes it at most once
     * per assignment and then clears it.
     */
    public static JSCallback chooseAddressJsCallback;
    private static JoinPoint.StaticPart printStackTracePoint = null;
    private ProgressBar progressBar;
    private TextView indexTip;
    private boolean fromSplash = false;
    /**
     * Set by onResume and onPause. While it is true, the refresh, title and empty-tip handlers do
     * nothing.
     */
    boolean paused = false;
    /**
     * Empty until onCreate builds the address, and it stays empty when the CPU check fails.
     */
    String pageUrl = "";
    private PageReleaser loader;

    static {
        initJoinPoints();
    }

    private static  void initJoinPoints() {
        Factory factory = new Factory("WXPageActivity.java", WXPageActivity.class);
        printStackTracePoint = factory.makeSJP("method-call", factory.makeMethodSig("1", "printStackTrace", "org.json.JSONException", "", "", "", "void"), 339);
    }

    @Override
    public void onCreateNestInstance(WXSDKInstance instance, NestedContainer nestedContainer) {
        Log.d("WXPageActivity", "Nested Instance created.");
    }

    public void initNavWidgets() {
        View back = this.findViewById(R.id.lrLeft);
        // The back view may be absent from the layout, so the listener is attached only when the
        // view is found.
        if(back != null) {
            // Each click is first reported to the Statistics aspect through a method-execution
            // join point, then handled as a system back press.
            class BackClickListener implements View.OnClickListener {
                private JoinPoint.StaticPart onClickJoinPoint = null;

                {
                    initJoinPoints();
                }

                private void initJoinPoints() {
                    Factory factory = new Factory("WXPageActivity.java", BackClickListener.class);
                    onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.solmera.app.WXPageActivity$1", "android.view.View", "view", "", "void"), 83);
                }

                @Override
                public void onClick(View view) {
                    JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
                    Statistics.aspectOf().onItemPreClick(joinPoint);
                    WXPageActivity.this.onBackPressed();
                }
            }
            back.setOnClickListener(new BackClickListener());
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.paused = false;
        // Lets the Weex page react to returning to the foreground, with the page id telling it
        // which page resumed.
        HashMap params = new HashMap();
        params.put("pageId", this.getPageId());
        weexInstance.fireGlobalEventCallback("onResume", params);
    }

    @Override
    public void onPause() {
        super.onPause();
        this.paused = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any view lookup, and onDestroy unregisters it. EventBus delivers each
        // event to every registered page, so finish and refresh events reach all live instances
        // that pass their guards.
        EventBus.getDefault().register(this);
        this.setContentView(R.layout.activity_wxpage);
        this.initNavWidgets();
        this.container = (ViewGroup)this.findViewById(R.id.container);
        this.progressBar = (ProgressBar)this.findViewById(R.id.progress);
        this.indexTip = (TextView)this.findViewById(R.id.index_tip);
        Intent intent = this.getIntent();
        Uri data = intent.getData();
        // Comparing from the literal side means a missing "from" extra gives false instead of
        // throwing.
        this.fromSplash = "splash".equals(intent.getStringExtra("from"));
        this.pageUri = data;
        // A launch without intent data falls back to the configured launch URL.
        if(this.pageUri == null) {
            this.pageUri = Uri.parse(AppConfig.getLaunchUrl());
        }

        // On an unsupported CPU the page is never loaded and only the tip text is shown.
        if(!WXSoInstallMgrSdk.isCPUSupport()) {
            this.progressBar.setVisibility(View.INVISIBLE);
            this.indexTip.setText(R.string.cpu_not_support_tip);
        } else {
            this.pageUrl = this.parseUrl(this.pageUri);
            if(this.getSupportActionBar() != null) {
                this.getSupportActionBar().setTitle(this.pageUrl);
                this.getSupportActionBar().hide();
            }

            // The signed body replaces any "p" already in the parsed query before the query is
            // re-attached to the stripped base URL.
            Map query = UrlUtils.parseQuery(this.pageUrl);
            String signedBody = RequestEncryptor.buildSignedRequestBody();
            query.put("p", signedBody);
            this.pageUrl = UrlUtils.appendQuery(UrlUtils.stripQuery(this.pageUrl), query);
            String path = UrlUtils.stripQuery(this.pageUrl);
            String[] segments = path.split("/");
            this.pageName = segments[segments.length - 1].replace(".js", "");
            Map params = UrlUtils.parseQuery(this.pageUrl);
            this.pageUrl = UrlUtils.appendQuery(this.pageUrl, params);
            this.loadUrl(this.pageUrl);
        }

    }

    private String parseUrl(Uri uri) {
        String url = uri.toString();
        String scheme = uri.getScheme();
        // http(s) links may carry the bundle address in "_wx_tpl"
        if(uri.isHierarchical() && (TextUtils.equals(scheme, "http") || TextUtils.equals(scheme, "https"))) {
            // The isHierarchical test comes first because getQueryParameter throws on opaque URIs.
            String template = uri.getQueryParameter("_wx_tpl");
            if(!TextUtils.isEmpty(template)) {
                url = template;
            }
        }

        return url;
    }

    @Override
    protected void showLoading() {
        this.$(R.id.bgLoading).setVisibility(View.VISIBLE);
    }

    @Override
    protected void onLoadError() {
        super.onLoadError();
        // After a 200 ms delay, the no-network panel appears only if the device is offline, since
        // showNoNet() is not forced.
        this.getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                WXPageActivity.this.showNoNet();
            }
        }, 200L);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are re-sent as a local "requestPermission" broadcast, so receivers outside the
        // activity get the request code, the permissions and the grant results.
        Intent intent = new Intent("requestPermission");
        intent.putExtra("REQUEST_PERMISSION_CODE", requestCode);
        intent.putExtra("permissions", permissions);
        intent.putExtra("grantResults", grantResults);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        // A successful render clears the progress bar and tip. The loading background was already
        // hidden in onViewCreated.
        this.progressBar.setVisibility(View.GONE);
        this.indexTip.setVisibility(View.GONE);
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        super.onViewCreated(instance, view);
        this.$(R.id.bgLoading).setVisibility(View.GONE);
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        this.progressBar.setVisibility(View.GONE);
        this.$(R.id.bgLoading).setVisibility(View.GONE);
        // Error "-1002" or a failed content-length check forces the no-network panel even when a
        // connection exists.
        if(errCode.equals("-1002") || TextUtils.equals(errCode, WXErrorCode.WX_DEGRAD_ERR_NETWORK_CHECK_CONTENT_LENGTH_FAILED.getErrorCode())) {
            this.showNoNet(true);
        }

        HashMap params = new HashMap();
        params.putAll(ScrollInfoUploads.getCommonParams());
        // The error is packed as "code,message", e.g. "-1002,timeout", and wrapped in an Exception
        // so Statistics.getErrInfo can format it as control_value.
        StringBuilder builder = (new StringBuilder()).append(errCode).append(",").append(msg);
        Exception error = new Exception(builder.toString());
        String errInfo = Statistics.getErrInfo(error).toString();
        params.put("control_value", errInfo);
        params.put("event_type", "weex_exception");
        // Recorded only when the proxy flag is off. Any Countly failure is swallowed, so reporting
        // cannot break the page.
        if(!AppFlags.isProxyEnabled()) {
            try {
                Countly countly = Countly.sharedInstance();
                String eventType = (String)params.get("event_type");
                countly.recordEvent(eventType, params, 1);
            } catch (Exception ignored) {
                ;
            }
        }

    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onRefreshWX(WXRefreshEvent event) {
        // Ignored while paused, so a page in the background does not reload.
        if(!this.paused) {
            this.refreshWeex();
            this.loadPage();
        }

    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onRefreshWX(WXTitleEvent event) {
        if(!this.paused) {
            // Fills and reveals the nav title, and is skipped while paused.
            TextView title = (TextView)this.findViewById(R.id.tvNavTitle);
            String text = event.getTitle();
            title.setText(text);
            ((TextView)this.findViewById(R.id.tvNavTitle)).setVisibility(View.VISIBLE);
        }

    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onRefreshWX(WXEmptyEvent event) {
        if(!this.paused) {
            // Shows the empty-data panel with the event's tip text, and is skipped while paused.
            TextView tip = (TextView)this.$(R.id.tvEmptyTip);
            String text = event.getTip();
            tip.setText(text);
            this.$(R.id.emptyDataTip).setVisibility(View.VISIBLE);
        }

    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onRefreshWX(WXChooseAddressEvent event) {
        // Parse or invoke failures are swallowed. A failure before the reset leaves the callback
        // set for a later event.
        try {
            if(chooseAddressJsCallback != null) {
                String address = event.getSelectedAddress();
                HashMap result = JSON.parseObject(address, HashMap.class);
                chooseAddressJsCallback.invoke(result);
                // Cleared after one use, so each assigned callback receives one address.
                chooseAddressJsCallback = null;
            }

        } catch (Exception ignored) {
        }
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onRefreshWX(WXNoNetEvent event) {
        // Not forced, so the panel appears only when there is no network.
        this.showNoNet();
    }

    public void showNoNet() {
        this.showNoNet(false);
    }

    public void showNoNet(boolean force) {
        // force skips the connectivity check. Each call that shows the panel installs a new retry
        // listener, replacing the previous one.
        if(force || !NetworkUtils.isNetworkConnected(this)) {
            this.$(R.id.noNet).setVisibility(View.VISIBLE);
            class RetryClickListener implements View.OnClickListener {
                private JoinPoint.StaticPart onClickJoinPoint = null;

                {
                    initJoinPoints();
                }

                private void initJoinPoints() {
                    Factory factory = new Factory("WXPageActivity.java", RetryClickListener.class);
                    onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.solmera.app.WXPageActivity$3", "android.view.View", "v", "", "void"), 295);
                }

                @Override
                public void onClick(View v) {
                    JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
                    Statistics.aspectOf().onItemPreClick(joinPoint);
                    // Retry hides both the empty-data and no-network panels before refreshing and
                    // reloading.
                    WXPageActivity.this.$(R.id.emptyDataTip).setVisibility(View.GONE);
                    WXPageActivity.this.$(R.id.noNet).setVisibility(View.GONE);
                    WXPageActivity.this.refreshWeex();
                    WXPageActivity.this.loadPage();
                }
            }
            this.$(R.id.btnRetry).setOnClickListener(new RetryClickListener());
        }

    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onRefreshWX(WXFinishEvent event) {
        // Handled even while paused, so every registered page closes.
        this.finish();
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onRefreshWX(SocketMessage message) {
        // Round-tripping through fastjson turns the message's fields into a map for the
        // "socketMessage" global event. It is not gated by paused.
        String json = JSON.toJSONString(message);
        HashMap data = JSON.parseObject(json, HashMap.class);
        weexInstance.fireGlobalEventCallback("socketMessage", data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Release runs only when a loader was set.
        if(this.loader != null) {
            this.loader.release();
        }

    }

    /**
     * Shows an action sheet filled with the three given strings.
     */
    public void initContactUsDialog(String first, String second, String third) {
        ActionSheetDialog dialog = new ActionSheetDialog(this);
        dialog.setupContent(first, second, third);
        dialog.show();
    }
}
