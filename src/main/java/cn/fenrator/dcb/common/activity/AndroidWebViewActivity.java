/*
 * Shows one web page in a WebView under a custom top bar with back and close buttons. The address
 * comes from the "url" intent extra, or from the router-injected targetUrl when that extra is
 * absent, and initViews loads it. Every link followed in the page stays inside the same WebView.
 * The progress bar follows loading progress, and the back key walks page history before leaving.
 */
package cn.fenrator.dcb.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fenrator.dcb.common.R;
import cn.fenrator.dcb.common.utils.MeizuStatusBarUtils;
import cn.fenrator.dcb.common.utils.PhoneUtils;
import cn.fenrator.dcb.common.utils.StatusBarUtil;

import com.rallaria.router.RouterActivity;
import com.rallaria.router.RouterField;

/**
 * Registers this activity under the route name androidWebClient, through which targetUrl arrives.
 */
@RouterActivity("androidWebClient")
public class AndroidWebViewActivity extends Activity {
    /**
     * Only read when the intent has no url extra; the url extra wins when both are present.
     */
    @RouterField("targetUrl")
    private String targetUrl = "";
    private String url;
    private WebView webView;
    private ProgressBar progressBar;
    TextView titleText;
    View closeButton;
    RelativeLayout backLayout;
    private boolean loaded = false;
    private RelativeLayout topBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucentStatus(this);
        MeizuStatusBarUtils.setStatusBarDarkIcon(this,true);
        setContentView(R.layout.activity_androidweb_layout);
        //布局生成后获取url
        Intent intent = getIntent();
        url=intent.getStringExtra("url");
        // 路由打开时地址在 targetUrl 参数里
        if (url == null) {
            com.rallaria.router.Router.injectFields(this);
            url = targetUrl;
        }
        // Must run after url is set, since it loads the page straight away.
        initViews();
    }
    private void initViews(){
        topBar = (RelativeLayout) findViewById(R.id.ryNavTopBar);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) topBar.getLayoutParams();
        // The status bar is made translucent in onCreate, so the top bar is pushed down by its
        // height to avoid being drawn beneath it; the params object is changed in place.
        params.topMargin += PhoneUtils.getStatusBarHeight(this);
        progressBar = (ProgressBar) findViewById(R.id.progressBarLoading);
        // Matches the 0 to 100 range that WebChromeClient reports in onProgressChanged.
        progressBar.setMax(100);
        titleText = (TextView) findViewById(R.id.tvNavTitle);
        // Close and back buttons both finish the activity without stepping back through page
        // history.
        closeButton = findViewById(R.id.tvClose);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        backLayout = (RelativeLayout) findViewById(R.id.lrLeft);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView = (WebView) findViewById(R.id.androidWebView);
        Log.e("调试链接",url);
        webView.loadUrl(url);
        webView.requestFocusFromTouch();
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);// 支持缩放
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);// 支持脚本
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.e("PageStarted", "url--->" + url);
                Log.e("PageStarted", "view--getTitle->" + view.getTitle());
                Log.e("PageStarted", "view--->" + view.getUrl());
            }
            // 所有跳转都在当前WebView中加载
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading every requested URL here and returning true keeps navigation in this
                // WebView instead of handing it to another app.
                webView.loadUrl(url);
                Log.e("OverrideUrlLoad", "url--->" + url);
                Log.e("OverrideUrlLoad", "view--getTitle->" + view.getTitle());
                Log.e("OverrideUrlLoad", "view--->" + view.getUrl());
                return true;
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                Log.e("PageFinished", "url--->" + url);
                Log.e("PageFinished", "view--getTitle->" + view.getTitle());
                Log.e("PageFinished", "view--->" + view.getUrl());
            }
        });
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress values go straight to the bar.
                progressBar.setProgress(newProgress);
            }
            // Titles are ignored, so the page never changes the top bar's title text.
            @Override
            public void onReceivedTitle(WebView view, String title) {
            }
        });
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps back through page history; only with no history left does the default
        // handling close the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
