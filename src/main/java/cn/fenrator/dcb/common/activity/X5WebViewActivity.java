/*
 * Hosts an X5 web view that loads a routed page address, links it to native features and sends
 * native results back into the page. onCreate works out the address, shows a favorite toggle from
 * query flags, rebuilds the query with a signed "p" parameter, syncs cookies, then installs a
 * WebViewClient that serves bundled assets, routes app schemes and drives the loading overlay.
 * EventBus handlers wrap login, payment, share, scan and signature results into calls to the
 * page's receiveAppMessage, while JsBridge, exposed as "DCBApp", lets the page call in. Back and
 * resume first ask the page whether nativeBack or viewDidAppear exist.
 */
package cn.fenrator.dcb.common.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenrator.dcb.common.AppFlags;
import cn.fenrator.dcb.common.R;
import cn.fenrator.dcb.common.UrlConfig;
import cn.fenrator.dcb.common.adv.AdvFloat;
import cn.fenrator.dcb.common.api.$API;
import cn.fenrator.dcb.common.api.CollectArticleApi;
import cn.fenrator.dcb.common.api.OrderApi;
import cn.fenrator.dcb.common.event.DcbAliveEvent;
import cn.fenrator.dcb.common.event.FinishedRefreshTokenEvent;
import cn.fenrator.dcb.common.event.IxcSigntureEven;
import cn.fenrator.dcb.common.event.NeedLoginEvent;
import cn.fenrator.dcb.common.event.PayResult;
import cn.fenrator.dcb.common.event.PostMessagedEvent;
import cn.fenrator.dcb.common.event.QrScanCallBackEvent;
import cn.fenrator.dcb.common.event.UserCancelLoginEvent;
import cn.fenrator.dcb.common.event.WXOpenIdEvent;
import cn.fenrator.dcb.common.event.WeChatPayEvent;
import cn.fenrator.dcb.common.jsbridge.JsBridge;
import cn.fenrator.dcb.common.model.WXOpenIdInfo;
import cn.fenrator.dcb.common.utils.DeviceUtil;
import cn.fenrator.dcb.common.utils.DownImageTask;
import cn.fenrator.dcb.common.utils.FileUtils;
import cn.fenrator.dcb.common.utils.LogUtils2;
import cn.fenrator.dcb.common.utils.NetworkUtils;
import cn.fenrator.dcb.common.utils.PhoneUtils;
import cn.fenrator.dcb.common.utils.ScrollInfoUploads;
import cn.fenrator.dcb.common.utils.StringValidator;
import cn.fenrator.dcb.common.utils.URLUtils;
import cn.fenrator.dcb.common.utils.UrlUtils;
import cn.fenrator.dcb.common.utils.WindowResizer;
import cn.fenrator.dcb.common.utils.request.RequestEncryptor;
import cn.fenrator.dcb.common.vo.BaseResponse;
import cn.fenrator.dcb.common.vo.CollectArticleBean;
import cn.fenrator.dcb.common.vo.ShareInfoResp;
import cn.fenrator.dcb.common.widget.LoadingDialog;
import cn.fenrator.dcb.common.widget.LoadingDialog2;
import cn.fenrator.dcb.common.widget.ShowTopDialog;
import cn.fenrator.dcb.share.event.ShareEventResult;
import cn.fenrator.thirdparty.db.$SP;
import cn.fenrator.thirdparty.db.StringUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.google.gson.Gson;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.URLUtil;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebViewClient;
import com.rallaria.router.Router;
import com.rallaria.router.RouterActivity;
import com.rallaria.router.RouterField;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import ly.count.android.sdk.Countly;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rxgalleryfinal.ui.widget.RecyclingImageView;

/**
 * The two RouterField values below are the first places onCreate looks for the page address; the
 * route name "webClient" is how other screens reach this activity.
 */
@RouterActivity("webClient")
public class X5WebViewActivity extends ActiveCheckBaseActivity {
    /**
     * Request code sent with the write-storage permission request made from the image "save"
     * context menu.
     */
    public static final int REQUEST_CODE_WRITE_EXTERNAL_STORAGE = 123;
    @RouterField("targetUrl")
    private String targetUrl = "";
    @RouterField("targetUrlIsAuth")
    private String targetUrlEncoded = "";
    /**
     * Receives the starting target plus every URL that shouldOverrideUrlLoading hands back to
     * default web view handling.
     */
    private ArrayList<String> urlHistory = new ArrayList<>();
    /**
     * Pending multi-file chooser callback; onActivityResult answers it for request 19001 with the
     * captured image file, or with null on cancel, and then clears it so it is answered once.
     */
    public ValueCallback<Uri[]> filePathCallback;
    /**
     * Single-URI upload callback; only the cancel branch of request 19001 answers it, with null,
     * and then clears it.
     */
    public ValueCallback<Uri> mUploadMsg;
    RecyclingImageView answerBgImage;
    TextView answerNumText;
    RelativeLayout rightButton;
    TextView navTitle;
    View closeButton;
    ImageView rightImage;
    RelativeLayout leftLayout;
    X5WebView webView;
    RelativeLayout retryLayout;
    ProgressBar progressBar;
    RecyclingImageView collectIcon;
    /**
     * 加载框
     */
    private LoadingDialog loadingDialog;
    /**
     * Registered on EventBus as its own subscriber, apart from the activity, so onDestroy has to
     * unregister both objects.
     */
    private JsBridge jsBridge;
    /**
     * Built lazily on the first tap of the right-hand button and reused on later taps.
     */
    ShowTopDialog shareDialog;
    private RelativeLayout navTopBar;

    private Context appContext;
    /**
     * Value of the "isClean" query parameter; "true" makes onCreate clear session cookies before
     * loading.
     */
    private String cleanFlag = "";
    /**
     * Value of the "dcb_adapt" query parameter. While non-empty, the next finished page gets an
     * adapt script injected, and the injection callback empties it so later pages are not injected
     * again.
     */
    private String adaptName = "";
    /**
     * Updated at each page start; navigateBack compares it with fixed address prefixes to decide
     * whether to close instead of going back.
     */
    String currentPageUrl = "";

    public String getTargetUrl() {
        return targetUrl;
    }

    // 绑定控件并设置点击事件
    private void startLivenessActivity() {
        getOutputType();
        getComplexity();
    }

    // 绑定控件
    private void getOutputType() {
        answerBgImage = (RecyclingImageView) findViewById(R.id.answerBg);
        answerNumText = (TextView) findViewById(R.id.txAnswerNum);
        rightButton = (RelativeLayout) findViewById(R.id.ibRight);
        navTitle = (TextView) findViewById(R.id.tvNavTitle);
        closeButton = (View) findViewById(R.id.tvClose);
        rightImage = (ImageView) findViewById(R.id.tvRight);
        leftLayout = (RelativeLayout) findViewById(R.id.lrLeft);

        webView = (X5WebView) findViewById(R.id.webView);
        final Window window = getWindow();
        window.setFormat(PixelFormat.TRANSLUCENT);// 设置背景为透明
        // Lets the page show the overscroll effect even when its content is shorter than the view.
        webView.getView().setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        retryLayout = (RelativeLayout) findViewById(R.id.retryGetData);
        progressBar = (ProgressBar) findViewById(R.id.progressBarLoading);

        collectIcon = (RecyclingImageView) findViewById(R.id.collectImgIcon);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Static flag shared with LoadingDialog2; cleared here and set again in onDestroy so
        // dialog code can tell whether this screen has gone.
        LoadingDialog2.destroyed = false;
        setContentView(R.layout.activity_x5web_client);
        // Lets the window resize for the soft keyboard when the web content takes focus.
        WindowResizer.assistActivity(this);
        // The guard stops a second register call, which EventBus rejects, in case the activity is
        // already subscribed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        startLivenessActivity();
        OnClick(R.id.lrLeft);
        appContext = getApplicationContext();

        // Before Lollipop the nav bar is pushed down by the status bar height so it does not sit
        // under the status bar.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            navTopBar = (RelativeLayout) findViewById(R.id.ryNavTopBar);
            ((ViewGroup.MarginLayoutParams) navTopBar.getLayoutParams()).topMargin += PhoneUtils.getStatusBarHeight(this);
        }

        // One-shot request stored in preferences: cookies and the web cache are wiped, then the
        // flag is set to "false" so the wipe happens only once per request.
        if ($SP.$("clearWebViewCache").getValue().equals("true")) {
            CookieSyncManager.createInstance(this);  //Create a singleton CookieSyncManager within a context
            CookieManager cookieManager = CookieManager.getInstance(); // the singleton CookieManager instance
            cookieManager.removeAllCookie();// Removes all cookies.
            CookieSyncManager.getInstance().sync(); // forces sync manager to sync now
            webView.clearCache(true);
            $SP.$("clearWebViewCache", "false");
        }

        // Offline, cached copies are used even when stale so previously seen pages can still open;
        // online, normal HTTP caching applies.
        if (NetworkUtils.isNetworkConnected(context)) {
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        // The bridge needs the activity reference before the page can call it, so setActivity
        // comes before addJavascriptInterface exposes it as window.DCBApp.
        jsBridge = new JsBridge();
        EventBus.getDefault().register(jsBridge);
        jsBridge.setActivity(this);
        webView.addJavascriptInterface(jsBridge, "DCBApp");

        // Address lookup order: routed targetUrl, then decoded targetUrlIsAuth, then the intent
        // extra "targetUrl". If all three are empty, onCreate stops here with no WebViewClient
        // installed and nothing loaded.
        if (StringValidator.isEmpty(targetUrl)) {
            targetUrl = URLDecoder.decode(targetUrlEncoded);
        }
        if (StringValidator.isEmpty(targetUrl)) {
            targetUrl = getIntent().getStringExtra("targetUrl");
        }
        if (StringValidator.isEmpty(targetUrl)) {
            return;
        }
        // A malformed address leaves url null; the query map then stays empty and the favorite
        // address falls back to the raw targetUrl string.
        URL url = null;
        try {
            url = new URL(targetUrl);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        Map<String, String> params = new LinkedHashMap<>();
        try {
            // The bundled offline page is skipped, so its query is not parsed for favorite flags.
            String asset = "file:///android_asset/network.html";
            if (url != null && !url.toString().equals(asset))
                params = URLUtils.parseQuery(url);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String favoriteShow = params.get("favorite_show");
        String favoriteTitle = params.get("favorite_title");
        String urlFavorite = url == null ? targetUrl : url.toString();
        String favoriteType = params.get("favorite_type");

        // Favorite flags come from the address before the tilde rewrite below. A missing or empty
        // favorite_show, or "false", hides the control. Any other value, for example "1", first
        // asks the server for the current state (type 3), then each tap toggles it (type 1).
        if (favoriteShow != null && !favoriteShow.equals("") && favoriteShow.length() != 0) {
            if (!favoriteShow.equals("false")) {
                collectArticle(favoriteTitle, urlFavorite, favoriteType, 3);
                $(R.id.collectBackLay).setVisibility(View.VISIBLE);
                $(R.id.collectLay).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        collectArticle(favoriteTitle, urlFavorite, favoriteType, 1);
                    }
                });
            } else {
                $(R.id.collectBackLay).setVisibility(View.GONE);
            }
        } else {
            $(R.id.collectBackLay).setVisibility(View.GONE);
        }

        // Tildes stand in for ampersands, e.g. "page?a=1~b=2" becomes "page?a=1&b=2", and only
        // after this are the query attributes parsed.
        targetUrl = targetUrl.replaceAll("~", "&");
        // Near-news pages get an extra type=1 appended to their query.
        if (targetUrl.contains("v3/nearNews/h5/page?id=")) {
            targetUrl += "&type=1";
        }
        // Any hideNav key in the query hides the top bar, whatever its value.
        Map<String, String> attributes = UrlUtils.parseQuery(targetUrl);
        if (attributes.containsKey("hideNav")) {
            findViewById(R.id.ryNavTopBar).setVisibility(View.GONE);
        } else {
            findViewById(R.id.ryNavTopBar).setVisibility(View.VISIBLE);
        }
        //开启支持调试
        if (AppFlags.isDebug) {
            if (Build.VERSION.SDK_INT >= 19) {
                android.webkit.WebView.setWebContentsDebuggingEnabled(true);
                com.tencent.smtt.sdk.WebView.setWebContentsDebuggingEnabled(true);
            }
        } else {
            if (Build.VERSION.SDK_INT >= 19) {
                android.webkit.WebView.setWebContentsDebuggingEnabled(false);
                com.tencent.smtt.sdk.WebView.setWebContentsDebuggingEnabled(false);
            }
            // In release builds, being on Wi-Fi with a proxy set shows an error message and stops
            // onCreate before the page is loaded.
            if (NetworkUtils.isWifiConnected(this) && AppFlags.isProxyEnabled()) {
                showMessage("内部错误 503！！！");
                return;
            }
        }
        // Long presses on the web view now open onCreateContextMenu, which offers to save images.
        registerForContextMenu(webView);

        // Replaces targetUrl with a version whose query carries a freshly signed "p" value; the
        // attributes map is changed in place as well.
        targetUrl = buildUrlWithParams(attributes);
        //同步cookie到webView
        synCookies(this, targetUrl);
        // Once after an account switch, session cookies are dropped and the preference is reset to
        // "false".
        if ($SP.$("isNewAccount") != null && $SP.$("isNewAccount").getValue().equals("true")) {
            com.tencent.smtt.sdk.CookieSyncManager.createInstance(appContext);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.removeSessionCookie();
            $SP.$("isNewAccount", "false");
        }
        // A value of "true" syncs cookies again and then removes session cookies, so the page
        // starts without the previous session.
        cleanFlag = attributes.get("isClean");
        adaptName = attributes.get("dcb_adapt");
        if (null != cleanFlag && cleanFlag.equals("true")) {
            synCookies(this, targetUrl);
            com.tencent.smtt.sdk.CookieSyncManager.createInstance(appContext);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.removeSessionCookie();
            com.tencent.smtt.sdk.CookieSyncManager.getInstance().sync();
        }
        // This client decides which URLs leave the web view and controls the loading overlay,
        // retry screen and adapt script injection.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public WebResourceResponse shouldInterceptRequest(com.tencent.smtt.sdk.WebView webView, String s) {
                // Requests whose URL contains "sampleapp" are matched by their last path segment
                // against files at the root of the app assets. For ".../sampleapp/js/main.js" the
                // segment is "main.js"; a matching .js or .css asset is served locally, and
                // anything else, including a failed asset read, goes to the network.
                String assetStrOri = "sampleapp-cdn";
                String assetStrXc = "sampleapp";
                if (s.contains(assetStrOri) || s.contains(assetStrXc)) {
                    try {
                        String assetFileStr = s.substring(s.lastIndexOf('/') + 1);
                        String[] files = getAssets().list("");
                        for (String file : files) {
                            if (file.equals(assetFileStr)) {
                                LogUtils2.logInfoTagged("local", s);
                                if (file.contains(".js")) {
                                    return new WebResourceResponse("text/javascript", "UTF-8", getAssets().open(file));
                                } else if (file.contains(".css")) {
                                    return new WebResourceResponse("text/css", "UTF-8", getAssets().open(file));
                                }
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                LogUtils2.logInfoTagged("h5", s);
                return super.shouldInterceptRequest(webView, s);

            }

            @Override
            public void onPageStarted(com.tencent.smtt.sdk.WebView view, String url, Bitmap favicon) {
                // Stored before anything else so navigateBack sees the page now loading; the
                // overlay hides the web view until onPageFinished.
                currentPageUrl = url;
                $(R.id.bgLoading).setVisibility(View.VISIBLE);
                X5WebViewActivity.this.progressBar.setVisibility(View.VISIBLE);
                X5WebViewActivity.this.webView.setVisibility(View.GONE);

                // The floating ad view loads popups for this URL and tracks touches on the web
                // view.
                AdvFloat advFloat = (AdvFloat) $(R.id.adv);
                advFloat.loadPopupAds(url);
                advFloat.setTouchEffect(X5WebViewActivity.this.webView);
                super.onPageStarted(view, url, favicon);
                Log.i("TAG", "onPageStarted:页面开始加载");
            }

            @Override
            public void onReceivedHttpError(com.tencent.smtt.sdk.WebView webView, WebResourceRequest webResourceRequest
                    , WebResourceResponse webResourceResponse) {
                // Each HTTP error response is logged with the status code as control_value.
                // page_id is the top-level targetUrl, not the failing resource, and the Countly
                // event is skipped when a proxy is set.
                super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
                HashMap<String, String> shardKeyAndValue = new HashMap<>();
                shardKeyAndValue.putAll(ScrollInfoUploads.getCommonParams());
                shardKeyAndValue.put("event_type", "http_request");
                shardKeyAndValue.put("control_value", String.valueOf(webResourceResponse.getStatusCode()));
                shardKeyAndValue.put("page_id", targetUrl);
                if (!AppFlags.isProxyEnabled()) {
                    Countly.sharedInstance().recordEvent("http_request", shardKeyAndValue, 1);
                }
                LogUtils2.logInfo("http_request" + "->" + shardKeyAndValue);

            }

            @Override
            public void onReceivedSslError(com.tencent.smtt.sdk.WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Any certificate error cancels the load, so the page does not continue past the
                // error.
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
                sslErrorHandler.cancel();
            }


            @Override
            public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView view, String url) {
                // App-link URLs are opened by an external activity and never load here.
                if (!TextUtils.isEmpty(url) && url.contains("applink.sampleapp.example")) {
                    Intent web = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    web.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(web);
                    return true;
                }
                // Bridge scheme URLs are swallowed so they never navigate the page.
                if (url != null && url.contains("wvjbscheme")) {
                    return true;
                }
                // Mail and phone links go to the system handler in a new task.
                if (url.startsWith("mailto:") || url.startsWith("tel:")) {
                    Intent web = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    web.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(web);
                    return true;
                }
                // Payment-app URLs are started only if some installed app can resolve them;
                // otherwise a toast asks the user to install the app. They are consumed either way
                // so the web view never tries to load them.
                if (url.startsWith("weixin://wap/pay?") || url.startsWith("alipays://platformapi/startapp") || url.startsWith("alipays://platformapi/startApp")) {
                    Intent web = new Intent();
                    web.setAction(Intent.ACTION_VIEW);
                    web.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    web.setData(Uri.parse(url)); //这个地方的url 为 网页中指定的url地址
                    if (web.resolveActivity(getPackageManager()) != null) {
                        startActivity(web);
                    } else {
                        if (url.startsWith("weixin://wap/pay?")) {
                            showToast("请先下载安装微信");
                        } else if (url.startsWith("alipays://platformapi/startapp")) {
                            showToast("请先下载安装支付宝");
                        }
                    }
                    return true;
                } else if (url.startsWith("weixin:")) {
                    Intent web = new Intent();
                    web.setAction(Intent.ACTION_VIEW);
                    web.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    web.setData(Uri.parse(url)); //这个地方的url 为 网页中指定的url地址
                    //(前提是，此应用已经安装)，启动微信，如果未安装，则提示安装
                    if (web.resolveActivity(getPackageManager()) != null) {
                        startActivity(web);
                    } else {
                        if (url.startsWith("weixin:")) {
                            showToast("请先下载安装微信");
                        } else if (url.startsWith("alipays:")) {
                            showToast("请先下载安装支付宝");
                        }
                    }
                    return true;

                }else if (url.startsWith("zybankysb")){
                    Log.i("收银台",url);
                    try{
                        String params=URLDecoder.decode(url,"UTF-8").split("params=")[1];
                        JSONObject paramsJObject = JSON.parseObject(params);
                        JSONObject jsonObject=new JSONObject();

                        jsonObject.put("userName",paramsJObject.get("miniAppId"));//小程序原始id
                        jsonObject.put("path",paramsJObject.get("path"));
                        jsonObject.put("miniprogramType",paramsJObject.get("miniProgramType"));//小程序版本

                        jsBridge.launchWeChatApplet(jsonObject);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    return true;
                }
                else {
                    // Only URLs that reach this branch are recorded and left to default loading.
                    urlHistory.add(url);
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }

            @Override
            public void onPageFinished(com.tencent.smtt.sdk.WebView webView, String url) {
                super.onPageFinished(webView, url);
                // When offline, bundled asset pages are still shown while any other page switches
                // to the retry screen; when online the overlay is hidden. The adapt script is
                // injected after this, so its own overlay is not hidden again.
                X5WebViewActivity.this.progressBar.setVisibility(View.GONE);

                if (!NetworkUtils.isNetworkConnected(X5WebViewActivity.this)) {

                    if (targetUrl.startsWith("file:///android_asset")) {
                        $(R.id.bgLoading).setVisibility(View.GONE);
                        X5WebViewActivity.this.webView.setVisibility(View.VISIBLE);
                    } else {
                        getMotionList();
                    }
                } else {
                    $(R.id.bgLoading).setVisibility(View.GONE);
                    X5WebViewActivity.this.webView.setVisibility(View.VISIBLE);
                }
                injectAdaptScript();
                Log.i("TAG", "onPageStarted:页面加载结束");
            }

            @Override
            public void onReceivedError(com.tencent.smtt.sdk.WebView view, final WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedError(com.tencent.smtt.sdk.WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

        });

        // The chrome client receives the progress bar and the final targetUrl, after the query
        // rebuild.
        webView.setWebChromeClient(new ProgressWebChromeClient(progressBar, this, targetUrl));
        //获取原始的UA
        String originUA = webView.getSettings().getUserAgentString();
        //最后进行User-Agent的拼接
        webView.getSettings().setUserAgentString(originUA + "; dcb-app-android-" + DeviceUtil.getVersionCode(X5WebViewActivity.this));
        LogUtils2.logInfo("web:" + targetUrl);
        if (!StringValidator.isEmpty(targetUrl)) {
            // This second buildUrlWithParams call signs "p" again and overwrites targetUrl. Pages
            // under the app's H5 base URL are loaded with device-info headers, converted to a
            // string map; all other pages load without extra headers.
            if (buildUrlWithParams(attributes).startsWith(UrlConfig.getH5Url())) {
                HashMap<String, String> headers = JSON.parseObject(RequestEncryptor.buildDeviceInfo().toJSONString(), new TypeReference<HashMap<String, String>>() {
                });
                webView.loadUrl(targetUrl, headers);
            } else {
                webView.loadUrl(targetUrl);
            }
        }
        // Recorded even when targetUrl is empty and nothing was loaded.
        urlHistory.add(targetUrl);
        // Hides the right-hand button; nothing in onCreate shows it again.
        initData();
    }

    /**
     * 显示加载动画
     */
    public void startLoading() {
        $(R.id.bgLoading).setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
    }

    /**
     * 隐藏加载动画
     */
    public void stopLoading() {
        $(R.id.bgLoading).setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
    }

    /**
     * Adds the signed "p" value to the caller's map, strips the old query, then appends the whole
     * map; e.g. a query a=1 comes back as a and p. For one fixed host the map is cleared instead,
     * so that address loads with no query at all. targetUrl is overwritten with the result.
     */
    private String buildUrlWithParams(Map<String, String> attributes) {
        String result = targetUrl;
        String signedRequestBody = RequestEncryptor.buildSignedRequestBody();
        attributes.put("p", signedRequestBody);
        if (result.startsWith("https://www.chsi.com.cn")) {
            attributes.clear();
        }
        result = UrlUtils.stripQuery(result);//去除url调用参数
        result = UrlUtils.appendQuery(result, attributes);
        targetUrl = result;
        return result;
    }

    // 无网络时显示重试界面
    private void getMotionList() {
        runOnUiThread(() -> {
            showRetryLayout();

        });
        webView.setVisibility(View.GONE);
    }

    private void showRetryLayout() {
        retryLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Log.i("web拍照", "requestCode" + requestCode + "resultCode" + resultCode);
        if (requestCode == 1009 && null != intent) {
            String parms = intent.getStringExtra("result");
            if (null != parms && !parms.equals("")) {
                webView.loadUrl("javascript:receiveAppMessage(" + parms + ")");
            }
        } else if (requestCode == 1001) {
            if (intent != null) {
                Uri[] results = new Uri[0];
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    results = WebChromeClient.FileChooserParams.parseResult(resultCode, intent);
                }
                rxgalleryfinal.rxbus.RxBus.getDefault().post(new rxgalleryfinal.rxbus.event.UriResultEvent(results));
            } else {
                rxgalleryfinal.rxbus.RxBus.getDefault().post(new rxgalleryfinal.rxbus.event.UriResultEvent(new Uri[]{}));
            }
        } else if (requestCode == 19001) {
            if (resultCode == RESULT_OK) {
                Uri selectedImage = Uri.fromFile(new File(rxgalleryfinal.RxGalleryFinalApi.fileImagePath.getPath()));
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(new Uri[]{selectedImage});
                    filePathCallback = null;
                }
            } else if (resultCode == RESULT_CANCELED) {//取消上传文件
                if (mUploadMsg != null) {
                    mUploadMsg.onReceiveValue(null);
                    mUploadMsg = null;
                }

                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                    filePathCallback = null;
                }
            }
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        final com.tencent.smtt.sdk.WebView.HitTestResult hitTestResult = webView.getHitTestResult();
        if (hitTestResult.getType() == com.tencent.smtt.sdk.WebView.HitTestResult.IMAGE_TYPE
                || hitTestResult.getType() == com.tencent.smtt.sdk.WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            // 创建菜单
            menu.add(0, 1, 0, "点击保存").setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    if (Build.VERSION.SDK_INT > 22) {
                        if (ContextCompat.checkSelfPermission(X5WebViewActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // 申请权限
                            ActivityCompat.requestPermissions(X5WebViewActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    REQUEST_CODE_WRITE_EXTERNAL_STORAGE);
                        } else {
                            // The "saved" toast appears as soon as the download task starts, not
                            // when it finishes.
                            String extra = hitTestResult.getExtra();
                            if (URLUtil.isValidUrl(extra)) {
                                // 下载图片到本地
                                new DownImageTask(X5WebViewActivity.this).execute(extra);
                                Toast.makeText(X5WebViewActivity.this, "已保存至相册", Toast.LENGTH_SHORT).show();
                            } else {
                                //转换base64图片
                                FileUtils.saveBase64Image(X5WebViewActivity.this.context, extra.replace("data:image/png;base64,", ""),
                                        new FileUtils.FileCallback() {
                                            @Override
                                            public void onSaved(final File file) {
                                                X5WebViewActivity.this.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        X5WebViewActivity.this.showToast("已保存至相册");
                                                    }
                                                });
                                            }

                                            @Override
                                            public void onFailure() {

                                            }
                                        });
                            }
                        }
                    } else {
                        // Before API 23 no base64 decoding is attempted; a non-URL image only
                        // shows a failure toast.
                        String extra = hitTestResult.getExtra();
                        if (URLUtil.isValidUrl(extra)) {
                            // 下载图片到本地
                            new DownImageTask(X5WebViewActivity.this).execute(extra);
                            Toast.makeText(X5WebViewActivity.this, "已保存至相册", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(X5WebViewActivity.this, "下载失败", Toast.LENGTH_LONG).show();
                        }
                    }
                    // Returning false lets other menu handlers still see the click.
                    return false;
                }
            });
        }
    }

    /**
     * type 1 toggles the favorite and type 3 asks for the current state; any other type uses the
     * toggle call built before the switch. The icon's selected state follows the returned data,
     * and the success toasts appear only for type 1. The loading dialog opens on subscribe and
     * closes on result, error or completion.
     */
    public void collectArticle(String title, String openUrl, String code, int type) {

        CollectArticleApi collectArticleApi = $API.createDcbService(CollectArticleApi.class);
        JSONObject jsonObject =  new JSONObject();
        jsonObject.put("title",title);
        jsonObject.put("openUrl",openUrl);
        jsonObject.put("code",code);
        RequestBody body =  RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        Observable<CollectArticleBean> observable = collectArticleApi.collectArticle(body);
        switch (type) {
            case 1:
                observable = collectArticleApi.collectArticle(body);
                break;
            case 3:
                observable = collectArticleApi.checkIsCollection(body);
                break;
        }
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CollectArticleBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        showLoadingDialog();
                    }

                    @Override
                    public void onNext(CollectArticleBean collectArticleBean) {
                        handleCollectResult(collectArticleBean);
                    }

                    private void handleCollectResult(CollectArticleBean collectArticleBean) {
                        hideLoadingDialog();
                        if (collectArticleBean.isSuccess()) {
                            collectIcon.setSelected(collectArticleBean.isData());
                            if (collectArticleBean.isData() && type == 1) {
                                Toast toast = Toast.makeText(X5WebViewActivity.this, "收藏成功", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            } else if (!collectArticleBean.isData() && type == 1) {
                                Toast toast = Toast.makeText(X5WebViewActivity.this, "取消成功", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoadingDialog();
                        Toast.makeText(X5WebViewActivity.this, "服务器繁忙,请稍后再试", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onComplete() {
                        hideLoadingDialog();
                    }
                });

    }

    /**
     * Sends a share record to the pay service; the response is not used. bindToLifecycle ties the
     * request to this activity's lifecycle.
     */
    public void saveShareInfo(String title, String Type, String imageUrl, String description, String url) {
        OrderApi orderApi = $API.createDcbPayService(OrderApi.class);
        JSONObject jsonObject =  new JSONObject();
        jsonObject.put("title",title);
        jsonObject.put("shareType",Type);
        jsonObject.put("image",imageUrl);
        jsonObject.put("client","android");
        jsonObject.put("description",description);
        jsonObject.put("linkUrl",url);
        RequestBody body =  RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());

        orderApi.saveShareInfo(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new Observer<ShareInfoResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ShareInfoResp shareInfoResp) {
                        handleShareResult(shareInfoResp);
                    }

                    private void handleShareResult(ShareInfoResp shareInfoResp) {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


    /**
     * Intentionally empty; listeners are attached in getComplexity and onCreate.
     */
    @Override
    public void setListener() {
    }

    /**
     * Only the back area (lrLeft) is handled, and it goes through onBackPressed so the page can
     * intercept back first.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.lrLeft) {  //返回
            onBackPressed();
        }
    }

    // 设置点击事件
    private void getComplexity() {
        findViewById(R.id.tvClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                X5WebViewActivity.this.onClick();
            }
        });

        findViewById(R.id.tvRight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onViewClicked();
            }
        });

        findViewById(R.id.btnRetry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reload();
            }
        });
    }

    public void onClick() {
        finish();
    }

    /**
     * The dialog is built once on first use and reload is called only then; later taps just show
     * it again.
     */
    public void onViewClicked() {

        if (shareDialog == null) {
            shareDialog = new ShowTopDialog(this, rightButton
                    , getActivityUril(), "", "");
            shareDialog.reload();
        }
        shareDialog.show();
    }

    /**
     * Hides the retry layout before anything else; if the device is still offline, onPageFinished
     * shows it again.
     */
    public void reload() {
        webView.stopLoading();
        webView.reload();
        retryLayout.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        rightButton.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        LoadingDialog2.destroyed = true;
        if (webView != null && webView.getParent() != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (EventBus.getDefault().isRegistered(jsBridge)) {
            EventBus.getDefault().unregister(jsBridge);
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        new $SP("enterTime", "false").save();
        webView.evaluateJavascript("javascript:(typeof viewDidAppear===\"function\")", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                if (value.equals("true")) {
                    if (webView != null)
                        webView.evaluateJavascript("javascript:viewDidAppear()", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {
                            }
                        });
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiver(DcbAliveEvent event) {
        JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(event.getData()));
        jsonObject.put("model", "DCBAlive");
        webView.loadUrl("javascript:receiveAppMessage(" + jsonObject.toJSONString() + ")");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiver(QrScanCallBackEvent event) {
        JSONObject jsonObject = event.getResult();
        jsonObject.put("model", "qrScan");
        webView.loadUrl("javascript:receiveAppMessage(" + jsonObject.toJSONString() + ")");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void needLogin(NeedLoginEvent need) {
        try {
            Router.startActivity(this, "dcb://login");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishedRefreshTokenEvent(FinishedRefreshTokenEvent finishedRefreshTokenEvent) {
        try {
            jsBridge.setTokenReady(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void userCancelLoginEvent(UserCancelLoginEvent userCancelLoginEvent) {
        try {
            showMessage("您需要登录才能参加该活动");
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getWXOpenId(WXOpenIdEvent wxOpenIdEvent) {
        BaseResponse<WXOpenIdInfo> baseResponse = wxOpenIdEvent.getData();
        JSONObject jsonObject = JSON.parseObject(new Gson().toJson(baseResponse));
        jsonObject.put("model", "wxAuth2");
        webView.loadUrl("javascript:receiveAppMessage(" + jsonObject.toJSONString() + ")");
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void shareEventResult(ShareEventResult shareEventResult) {
        try {
            if (shareEventResult.isSucc()) {
                jsBridge.jsX5Call(webView, "jsbridge_shareResult", JSON.toJSONString(shareEventResult));
                saveShareInfo(shareEventResult.getTitle(), jsBridge.getMessage(),
                        shareEventResult.getImage(), shareEventResult.getDescription(), shareEventResult.getLinkUrl());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Runs a script through evaluateJavascript and ignores its result. Pay, pay02 and signature
     * results come through here, while the other event handlers use webView.loadUrl.
     */
    public void loadUrl(String url) {
        webView.evaluateJavascript(url, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(final String value) {
            }
        });
    }

    /**
     * Replaces the default back handling on both back views: each tap opens the given route with
     * the application context instead of going back.
     */
    public void setOnBackClickAction(String url) {
        $(R.id.lrLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Router.startActivity(appContext, url);
            }
        });
        $(R.id.ibLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Router.startActivity(appContext, url);
            }
        });
    }


    /**
     * The router's return value becomes the long-click result, so a failed route leaves the long
     * press unconsumed.
     */
    public void setOnBackLongClickAction(String url) {
        $(R.id.lrLeft).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return Router.startActivity(appContext, url);
            }
        });
        $(R.id.ibLeft).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return Router.startActivity(appContext, url);
            }
        });

    }

    /**
     * 0 closes the screen, 1 goes back in the web history when possible, and any other value makes
     * the close button do nothing.
     */
    public void setCloseCmd(int closeAction) {
        $(R.id.tvClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runOnUiThread(() -> {
                    if (closeAction == 0) {
                        finish();
                    } else if (closeAction == 1) {
                        if (webView != null && webView.canGoBack()) {
                            webView.goBack();
                        }
                    }
                });
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPostMessagedEvent(PostMessagedEvent messageEvent) {
        String model = messageEvent.getModel();
        Object params = messageEvent.getData();
        JSONObject result = new JSONObject();
        result.put("model", model);
        result.put("params", params);
        webView.loadUrl("javascript:receiveAppMessage(" + result.toJSONString() + ")");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayResult(PayResult payResult) {
        JSONObject result = new JSONObject();
        result.put("model", "pay");
        result.put("params", payResult);
        loadUrl("javascript:receiveAppMessage(" + result.toJSONString() + ")");
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWeChatPayResult(WeChatPayEvent weChatPayResult) {
        JSONObject result = new JSONObject();
        result.put("model", "pay02");
        result.put("params", weChatPayResult.getResp());
        loadUrl("javascript:receiveAppMessage(" + result.toJSONString() + ")");

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSigntureResult(IxcSigntureEven ixcSigntureEven) {
        JSONObject result = new JSONObject();
        result.put("createTime", ixcSigntureEven.getDataBean().getCreateTime());
        result.put("fileUrl", ixcSigntureEven.getDataBean().getFileUrl());
        result.put("remark", ixcSigntureEven.getDataBean().getRemark());
        result.put("id", ixcSigntureEven.getDataBean().getId());
        loadUrl("javascript:receiveAppMessage(" + result.toJSONString() + ")");

    }

    /**
     * Cookies are accepted, and if the URL contains the letter "p" (any "http" or "https" address
     * does) setCookie is called with a null value for that URL and the cookie store is synced.
     */
    public static void synCookies(Context context, String url) {
        com.tencent.smtt.sdk.CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();

        cookieManager.setAcceptCookie(true);
        if (url.contains("p")) {
            cookieManager.setCookie(url, null);
            com.tencent.smtt.sdk.CookieSyncManager.getInstance().sync();
        }
    }

    @Override
    public void onBackPressed() {
        webView.evaluateJavascript("javascript:(typeof nativeBack===\"function\")", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                if (value.equals("true")) {
                    if (webView != null)
                        webView.evaluateJavascript("javascript:nativeBack()", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {
                                if (StringValidator.isEmpty(value) || value.equals("null")) {
                                    if (webView == null) {
                                        return;
                                    }
                                    handleNativeBack();
                                }
                            }
                        });
                } else {
                    if (webView == null) {
                        return;
                    }
                    handleNativeBack();
                }
            }
        });
    }

    /**
     * Single entry point for native back, used by both branches of onBackPressed.
     */
    private void handleNativeBack() {
        navigateBack();
    }

    /**
     * For three fixed external page prefixes the screen is closed. finish does not end this
     * method, so the history check below still runs afterwards.
     */
    private void navigateBack() {

        if (currentPageUrl.startsWith("http://hndlwx.ha.sgcc.com.cn/ywtbpower/userInfoServlet")) {
            finish();
        }
        if (currentPageUrl.startsWith("https://ydbs.henan.chinatax.gov.cn/wbfw/wechat/sbf/jfzl?openid=")){
            finish();
        }

        if (currentPageUrl.startsWith("https://openapi.boc.cn/af/orderCurrency/index.html#/amount")) {
            finish();
        }

        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    /**
     * Runs after each finished page but does something only while adaptName is set. It shows the
     * loading overlay and adds a script tag that loads "<adaptName>.js" from the CDN adapt folder.
     * The overlay stays up until stopLoading is called or another page finishes online.
     */
    private void injectAdaptScript(){
        if (!StringUtils.isEmpty(adaptName)){
            startLoading();
            String loadJs = "var script = document.createElement('script'),"
                    +"fn = function(){};"
                    +"script.type = 'text/javascript';"
                    +"script.onload = function(){"
                    +"fn();"
                    +"};"
                    +"script.src = 'https://sampleapp-cdn.example/assets/adapt/js/"+adaptName+".js';"
                    +"document.getElementsByTagName('head')[0].appendChild(script);";

            // Clearing adaptName in the callback makes the injection happen once per address.
            webView.evaluateJavascript(loadJs, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    adaptName = "";
                    Log.d("adaptScript",value);
                }
            });
        }

    }

    /***
     *监听屏幕旋转状态
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        try {
            super.onConfigurationChanged(newConfig);
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, isCancelable());
        }
        if (null != loadingDialog && !(loadingDialog.isShowing())) {
            try {
                loadingDialog.show();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void hideLoadingDialog() {
        if (null != loadingDialog && loadingDialog.isShowing()) {
            try {
                loadingDialog.dismiss();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
