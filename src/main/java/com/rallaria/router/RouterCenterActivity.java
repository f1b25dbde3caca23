/*
 * Forwards the URI it was launched with to Router.startActivity and closes itself right away, so
 * it never stays on screen.
 */
package com.rallaria.router;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.util.regex.Pattern;

public class RouterCenterActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri data = getIntent().getData();
        if (data != null) {
            String url = getIntent().getDataString();
            // http links on the router's host are rewritten to the app scheme without the host part
            Router.startActivity(this,
                    data.getScheme().equals("http") && !TextUtils.isEmpty(Router.getHttpHost()) && Router.getHttpHost().equals(data.getHost())
                    ? url.replaceFirst("http", Router.getScheme()).replaceFirst(Pattern.quote(Router.getHttpHost() + "/"), "") : url);
        }
        // Runs whether or not a URI was present, so a launch without data just closes.
        finish();
        Log.e("中央路由", "RouterCenterActivity");
    }
}
