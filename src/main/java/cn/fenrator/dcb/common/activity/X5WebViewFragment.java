/*
 * Hosts an in-app H5 page in an X5 web view inside a swipe-back activity. onCreateView inflates
 * the layout and runs onCreate_, which binds views, registers with EventBus, resolves the target
 * URL from router fields or the activity intent, rebuilds its query with a signed "p" parameter,
 * installs the web and chrome clients, and loads the page. The client serves matching .js and .css
 * files from the app's assets, switches between the loading, progress, page and retry views, and
 * hands mailto, tel and weixin pay links to other apps. A long-press menu saves images, onResume
 * calls the page's viewDidAppear hook when it exists, and onDestroy tears down the web view and
 * restores the LoadingDialog2 flag.
 */
package cn.fenrator.dcb.common.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenrator.dcb.common.AppFlags;
import cn.fenrator.dcb.common.R;
import cn.fenrator.dcb.common.UrlConfig;
import cn.fenrator.dcb.common.adv.AdvFloat;
import cn.fenrator.dcb.common.jsbridge.JsBridge;
import cn.fenrator.dcb.common.utils.DeviceUtil;
import cn.fenrator.dcb.common.utils.FileUtils;
import cn.fenrator.dcb.common.utils.DownImageTask;
import cn.fenrator.dcb.common.utils.LogUtils2;
import cn.fenrator.dcb.common.utils.NetworkUtils;
import cn.fenrator.dcb.common.utils.PhoneUtils;
import cn.fenrator.dcb.common.utils.ScrollInfoUploads;
import cn.fenrator.dcb.common.utils.StringValidator;
import cn.fenrator.dcb.common.utils.UrlUtils;
import cn.fenrator.dcb.common.utils.request.RequestEncryptor;
import cn.fenrator.dcb.common.widget.LoadingDialog2;
import cn.fenrator.dcb.common.widget.SwipeBack.SwipeBackActivity;
import cn.fenrator.thirdparty.db.$SP;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.URLUtil;
import com.tencent.smtt.sdk.WebViewClient;
import com.rallaria.router.RouterField;
import com.trello.rxlifecycle2.components.support.RxFragment;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import ly.count.android.sdk.Countly;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rxgalleryfinal.ui.widget.RecyclingImageView;

/**
 * X5内核H5页面
 */
public class X5WebViewFragment extends RxFragment {
    View rootView;
    RelativeLayout rightButton;
    X5WebView webView;
    RelativeLayout retryLayout;
    ProgressBar progressBar;
    TextView navTitle;
    View closeView;
    RecyclingImageView answerBgView;
    TextView answerNumText;
    ImageView rightIcon;
    RelativeLayout leftLayout;

    /**
     * Router-injected first choice for the page address; onCreate_ rewrites it in place, so after
     * loading it holds the final URL with the rebuilt query.
     */
    @RouterField("targetUrl")
    protected String targetUrl = "";

    /**
     * URL-encoded fallback address, decoded only when targetUrl is empty.
     */
    @RouterField("targetUrlIsAuth")
    private String targetUrlAuth = "";

    /**
     * Returns the current value, which after onCreate_ includes the appended query and signed "p"
     * parameter.
     */
    public String getTargetUrl() {
        return targetUrl;
    }

    /**
     * Collects the initial URL and every URL passed on to default handling in
     * shouldOverrideUrlLoading.
     */
    private ArrayList<String> loadedUrls = new ArrayList<>();
    /**
     * Request code passed to requestPermissions when saving a long-pressed image needs storage
     * permission.
     */
    public static final int REQUEST_CODE_WRITE_EXTERNAL_STORAGE = 123;
    /**
     * Exposed to page JavaScript under the name "DCBApp".
     */
    private JsBridge jsBridge;
    private Context appContext;
    private RelativeLayout topBar;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent; rootView must be set before onCreate_ runs, because
        // findViewById reads it.
        rootView = getLayoutInflater().inflate(R.layout.activity_x5web_client, null);
        onCreate_();
        return rootView;
    }

    private void initialize() {
        findViews();
        setRetryListener();
    }


    private void findViews() {
        navTitle = (TextView) findViewById(R.id.tvNavTitle);
        rightButton = (RelativeLayout) findViewById(R.id.ibRight);
        webView = (X5WebView) findViewById(R.id.webView);
        retryLayout = (RelativeLayout) findViewById(R.id.retryGetData);
        progressBar = (ProgressBar) findViewById(R.id.progressBarLoading);
        closeView = findViewById(R.id.tvClose);
        rightIcon = (ImageView) findViewById(R.id.tvRight);
        answerBgView = (RecyclingImageView) findViewById(R.id.answerBg);
        answerNumText = (TextView) findViewById(R.id.txAnswerNum);
        leftLayout = (RelativeLayout) findViewById(R.id.lrLeft);
    }

    /**
     * Scopes every lookup to the inflated root, so it works only after onCreateView has set
     * rootView.
     */
    public View findViewById(int id) {
        return rootView.findViewById(id);
    }


    public void onCreate_() {
        // Turns LoadingDialog2 off for as long as this fragment lives; onDestroy switches it back
        // on.
        LoadingDialog2.enabled = false;
        // EventBus throws if the same subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {//加上判断
            EventBus.getDefault().register(this);
        }

        initialize();

        appContext = getActivityEx().getApplicationContext();

        // Below Lollipop the top bar is pushed down by the status bar height by changing its
        // existing layout params in place.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {

            topBar = (RelativeLayout) findViewById(R.id.ryNavTopBar);

            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) topBar.getLayoutParams();
            params.topMargin += PhoneUtils.getStatusBarHeight(getActivityEx());
        }

        // Cache mode is chosen once, from connectivity at creation time.
        if (NetworkUtils.isNetworkConnected(getActivityEx())) {
            //根据cache-control决定是否从网络上取数据
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            //没网，则从本地获取，即离线加载
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        jsBridge = new JsBridge();
        webView.addJavascriptInterface(jsBridge, "DCBApp");

        // Address resolution order is targetUrl, then decoded targetUrlAuth, then the intent extra
        // "targetUrl"; if all are empty the method returns before any client is set, so nothing
        // loads.
        if (StringValidator.isEmpty(this.targetUrl)) {
            this.targetUrl = URLDecoder.decode(this.targetUrlAuth);
        }

        if (StringValidator.isEmpty(this.targetUrl)) {
            this.targetUrl = getActivityEx().getIntent().getStringExtra("targetUrl");
        }

        if (StringValidator.isEmpty(this.targetUrl)) {
            return;
        }

        // Tilde stands in for ampersand, e.g. "a.html?x=1~y=2" becomes "a.html?x=1&y=2".
        this.targetUrl = this.targetUrl.replaceAll("~", "&");

        // For example "…/v3/nearNews/h5/page?id=7" becomes "…/v3/nearNews/h5/page?id=7&type=1".
        if (this.targetUrl.contains("v3/nearNews/h5/page?id=")) {
            this.targetUrl = this.targetUrl + "&type=1";
        }

        // The parsed query drives the top bar choice here and is reused later to rebuild the URL.
        Map urlParams = UrlUtils.parseQuery(this.targetUrl);

        // The mere presence of the hideNav key hides the bar, whatever its value.
        if (urlParams.containsKey("hideNav")) {
            findViewById(R.id.ryNavTopBar).setVisibility(View.GONE);
        } else {
            findViewById(R.id.ryNavTopBar).setVisibility(View.VISIBLE);
        }

        // Remote content debugging is switched for both the system and X5 web views, on API 19 and
        // above.
        if (AppFlags.isDebug == true) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                WebView.setWebContentsDebuggingEnabled(true);
                com.tencent.smtt.sdk.WebView.setWebContentsDebuggingEnabled(true);
            }
        } else {
            // 设置是否开启webview调试模式
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                WebView.setWebContentsDebuggingEnabled(false);
                com.tencent.smtt.sdk.WebView.setWebContentsDebuggingEnabled(false);
            }

            // In release builds, on Wi-Fi with a proxy enabled, a toast is shown and the method
            // returns before the context menu, clients and load are set up, so the page stays
            // blank.
            if (NetworkUtils.isWifiConnected(getActivityEx()) && AppFlags.isProxyEnabled()) {
                getActivityEx().showToast("内部错误 503！！！");
                return;
            }
        }

        // Makes a long press on the web view call onCreateContextMenu.
        registerForContextMenu(webView);

        WebViewClient client = new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(com.tencent.smtt.sdk.WebView webView, String url) {
                if (url.contains("dcb-cdn") || url.contains("fenrator")) {
                    try {
                        String cdnPath = url;
                        String lastPath = cdnPath.substring(cdnPath.lastIndexOf('/') + 1);
                        // Lists only the asset root, and does so on every intercepted request.
                        String[] assets = getActivityEx().getAssets().list("");
                        for (String assetPath : assets) {
                            if (assetPath.equals(lastPath)) {
                                LogUtils2.logInfoTagged("local", url);
                                if (assetPath.contains(".js")) {
                                    return new WebResourceResponse("text/javascript", "UTF-8", getActivityEx().getAssets().open(assetPath));
                                } else if (assetPath.contains(".css")) {
                                    return new WebResourceResponse("text/css", "UTF-8", getActivityEx().getAssets().open(assetPath));
                                }
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Anything not served from assets goes to the default handling.
                LogUtils2.logInfoTagged("h5", url);
                return super.shouldInterceptRequest(webView, url);
            }

            @Override
            public void onPageStarted(com.tencent.smtt.sdk.WebView webView, String s, Bitmap bitmap) {
                // The page is hidden behind the activity's bgLoading view until onPageFinished
                // makes it visible again; popup ads are loaded for every started URL.
                getActivityEx().$(R.id.bgLoading).setVisibility(View.VISIBLE);
                X5WebViewFragment.this.webView.setVisibility(View.GONE);
                AdvFloat adv = (AdvFloat) getActivityEx().$(R.id.adv);
                adv.loadPopupAds(s);
                adv.setTouchEffect(X5WebViewFragment.this.webView);
                progressBar.setVisibility(View.VISIBLE);

                super.onPageStarted(webView, s, bitmap);
            }

            @Override
            public void onReceivedHttpError(com.tencent.smtt.sdk.WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
                super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);

                // Event map starts from the shared common params; the three puts below override
                // any same-named keys from them.
                Map<String, String> m = new HashMap<String, String>();
                Map<String, String> commonParams = ScrollInfoUploads.getCommonParams();
                m.putAll(commonParams);
                m.put("event_type", "http_request");
                m.put("control_value", String.valueOf(webResourceResponse.getStatusCode()));
                m.put("page_id", X5WebViewFragment.this.targetUrl);

                // Sent to Countly only when no proxy is enabled; it is always logged.
                if (!AppFlags.isProxyEnabled()) {
                    Countly.sharedInstance().recordEvent("http_request", m, 1);
                }

                LogUtils2.logInfo("http_request->" + m);
            }

            @Override
            public void onReceivedSslError(com.tencent.smtt.sdk.WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                super.onReceivedSslError(webView, sslErrorHandler, sslError);

                // Cancelling aborts the load on any SSL error.
                sslErrorHandler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView view, String s) {
                // URLs containing "wvjbscheme" are consumed without navigating.
                if (s != null && s.contains("wvjbscheme")) {
                    return true;
                }

                // Mail and phone links are handed to the system through ACTION_VIEW in a new task.
                if (s.startsWith("mailto:") || s.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(s));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    return true;
                }

                if (s.startsWith("weixin://wap/pay?")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.parse(s));
                    startActivity(intent);
                    return true;
                }

                // Every other URL is recorded, then left to default handling.
                loadedUrls.add(s);
                return super.shouldOverrideUrlLoading(view, s);
            }

            @Override
            public void onPageFinished(com.tencent.smtt.sdk.WebView webView, String s) {
                progressBar.setVisibility(View.GONE);

                // The offline branch tests targetUrl, not the finished URL s: bundled asset pages
                // are still shown, anything else gets the retry view.
                if (!NetworkUtils.isNetworkConnected(getActivityEx())) {
                    if (X5WebViewFragment.this.targetUrl.startsWith("file:///android_asset")) {
                        X5WebViewFragment.this.webView.setVisibility(View.VISIBLE);
                    } else {
                        showLoadError();
                    }
                } else {
                    X5WebViewFragment.this.webView.setVisibility(View.VISIBLE);
                }

                super.onPageFinished(webView, s);
            }

            // Both error callbacks only delegate; the retry view comes solely from the offline
            // check in onPageFinished.
            @Override
            public void onReceivedError(com.tencent.smtt.sdk.WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
            }

            @Override
            public void onReceivedError(com.tencent.smtt.sdk.WebView webView, int i, String s, String s1) {
                super.onReceivedError(webView, i, s, s1);
            }
        };

        webView.setWebViewClient(client);
        // The chrome client gets targetUrl as it is at this point, before the signed query is
        // added below.
        webView.setWebChromeClient(new ProgressWebChromeClient(progressBar, getActivityEx(), this.targetUrl));
        String userAgent = webView.getSettings().getUserAgentString();
        // Adds an app marker to the user agent, e.g. version code 57 gives "<default UA>;
        // dcb-app-android-57".
        webView.getSettings().setUserAgentString(userAgent + "; dcb-app-android-" + DeviceUtil.getVersionCode(getActivityEx()));
        Log.e("anroidwebua:", userAgent + "; dcb-app-android-" + DeviceUtil.getVersionCode(getActivityEx()));

        LogUtils2.logInfo("web:" + this.targetUrl);

        if (!StringValidator.isEmpty(this.targetUrl)) {
            // Map put replaces any "p" already in the page's query with a freshly signed value.
            urlParams.put("p", RequestEncryptor.buildSignedRequestBody());

            String url = this.targetUrl;

            // For this host every parameter, including the signed "p", is dropped, so the URL
            // loads with no query.
            if (url.startsWith("https://www.chsi.com.cn")) {
                urlParams.clear();
            }

            String baseUrl = UrlUtils.stripQuery(url);
            String updatedUrl = UrlUtils.appendQuery(baseUrl, urlParams);

            this.targetUrl = updatedUrl;

            // Pages on the H5 host get device info as extra HTTP headers; the JSON round trip
            // turns the JSONObject into a String-to-String map.
            if (this.targetUrl.startsWith(UrlConfig.getH5Url())) {
                JSONObject deviceInfo = RequestEncryptor.buildDeviceInfo();
                HashMap<String, String> params = JSON.parseObject(deviceInfo.toJSONString(), new TypeReference<HashMap<String, String>>() {
                });
                webView.loadUrl(this.targetUrl, params);
            } else {
                webView.loadUrl(this.targetUrl);
            }
        }

        // Reached only with a non-empty URL, so the list records the final rebuilt address.
        loadedUrls.add(this.targetUrl);
    }

    /**
     * The retry view is shown through runOnUiThread, while the web view is hidden on the calling
     * thread.
     */
    private void showLoadError() {
        getActivityEx().runOnUiThread(() -> {
            showRetryView();
        });

        webView.setVisibility(View.GONE);
    }

    private void showRetryView() {
        retryLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Hit test describes the element under the long press; its extra holds the image address.
        final com.tencent.smtt.sdk.WebView.HitTestResult hitTestResult = webView.getHitTestResult();
        // If the long click is not on an image, don't do anything.
        if (hitTestResult.getType() == com.tencent.smtt.sdk.WebView.HitTestResult.IMAGE_TYPE ||
                hitTestResult.getType() == com.tencent.smtt.sdk.WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            // 在长按图片时弹出菜单，提示用户是否保存这张图片
            menu.add(0, 1, 0, "点击保存").setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // From API 23 storage permission is needed at runtime; when missing it is
                    // requested and nothing is saved, so the user has to long-press again.
                    if (Build.VERSION.SDK_INT > 22) {  //6.0以上需要动态申请权限
                        if (ContextCompat.checkSelfPermission(getActivityEx(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(getActivityEx(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_WRITE_EXTERNAL_STORAGE);
                        } else {
                            // A valid URL is downloaded by DownImageTask and the toast appears
                            // right away, before the download ends; any other extra is treated as
                            // a base64 PNG data URI.
                            String extra = hitTestResult.getExtra();

                            if(URLUtil.isValidUrl(extra)){
                                new DownImageTask(getActivityEx()).execute(extra);
                                Toast.makeText(getActivityEx(), "已保存至相册", Toast.LENGTH_SHORT).show();
                            }else{
                                // Only the "data:image/png;base64," prefix is stripped; other
                                // image prefixes stay in the string.
                                FileUtils.saveBase64Image(getActivityEx(), extra.replace("data:image/png;base64,",""), new FileUtils.FileCallback() {

                                    @Override
                                    public void onSaved(File file) {
                                        getActivityEx().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                getActivityEx().showToast("已保存至相册");
                                            }
                                        });

                                    }

                                    // Failures are silent: no toast or log.
                                    @Override
                                    public void onFailure() {

                                    }
                                });
                            }
                        }
                    } else {
                        // Below API 23 only URL images are saved; a data URI shows the failure
                        // toast.
                        String extra = hitTestResult.getExtra();

                        if(URLUtil.isValidUrl(extra)){
                            new DownImageTask(getActivityEx()).execute(extra);
                            Toast.makeText(getActivityEx(), "已保存至相册", Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(getActivityEx(), "下载失败", Toast.LENGTH_LONG).show();
                        }
                    }
                    // Returning false lets the menu continue its default item handling.
                    return false;
                }
            });
        }
    }

    /**
     * Assumes the host context is a SwipeBackActivity; any other context throws
     * ClassCastException, and before attach this returns null.
     */
    public SwipeBackActivity getActivityEx() {
        return (SwipeBackActivity) getContext();
    }

    private void setRetryListener() {
        findViewById(R.id.btnRetry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        });
    }

    /**
     * Stops any load in progress, reloads the current page and hides the retry view; used by the
     * retry button.
     */
    public void reload() {
        webView.stopLoading();
        webView.reload();
        retryLayout.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubscribe(Object o) {
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Restores the flag cleared in onCreate_.
        LoadingDialog2.enabled = true;

        // The web view is destroyed only while it still has a parent; it is detached first and
        // then dropped.
        if (webView != null && webView.getParent() != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }

        if (EventBus.getDefault().isRegistered(this)) {//加上判断
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Saves "enterTime" as "false" on every resume.
        new $SP("enterTime", "false").save();
        // Two steps: first ask whether the page defines viewDidAppear as a function, and only if
        // the result string is "true" call it; its return value is ignored.
        webView.evaluateJavascript("javascript:(typeof viewDidAppear===\"function\")",
                new com.tencent.smtt.sdk.ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                        if (s.equals("true")) {

                            // The first callback is asynchronous and onDestroy may have cleared
                            // webView by then.
                            if (webView != null) {
                                webView.evaluateJavascript("javascript:viewDidAppear()",
                                        new com.tencent.smtt.sdk.ValueCallback<String>() {
                                            @Override
                                            public void onReceiveValue(String s) {

                                            }
                                        });
                            }
                        }
                    }
                });
    }
}
