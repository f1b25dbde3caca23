/*
 * Hands a URL to Router.startActivity to open a screen and always returns true, whatever the
 * outcome.
 */
package cn.fenrator.dcb.common.utils;

import android.content.Context;

import com.rallaria.router.Router;

public class RouterUtils {

    public static boolean openRouterUrl(Context context, String targetUrl) {
        // 交给路由库按 URL 跳转
        Router.startActivity(context, targetUrl);

        return true;
    }
}
