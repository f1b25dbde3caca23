/*
 * Loads the page given in the pk_url extra into a WebView built in code, with JavaScript enabled.
 */
package com.elvinex.pksdk;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elvinex.pksdk.api.DataCallBack;

/**
 * 打开签发返回的页面（extra pk_url）
 */
public class PKWebActivity extends Activity {
    /**
     * Static, so one callback is shared by all instances and stays set until it is replaced.
     */
    private static DataCallBack callBack;

    public static void setCallBack(DataCallBack dataCallBack) {
        callBack = dataCallBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("pk_url"));
    }

}
