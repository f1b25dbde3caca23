package cn.fenrator.dcb.common.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.widget.Toast;

import cn.fenrator.dcb.common.event.AffairsEvent;
import cn.fenrator.dcb.common.event.LifeEvent;
import cn.fenrator.dcb.common.model.ProfileResp;
import cn.fenrator.dcb.common.utils.LogUtils2;
import cn.fenrator.dcb.common.utils.NetworkUtils;
import cn.fenrator.dcb.common.utils.StringValidator;
import cn.fenrator.dcb.common.utils.UrlUtils;
import cn.fenrator.dcb.common.utils.request.RequestEncryptor;
import cn.fenrator.dcb.common.vo.CityBean;
import cn.fenrator.thirdparty.db.$SP;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rallaria.router.UrlFilter;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class RouteManager {

    /**
     * Maps an original url to the last web target built for it. It is loaded once in the static
     * block and written back to preferences whenever a new target is built.
     */
    public static HashMap<String, String> urlCache;

    private static RouteManager instance = new RouteManager();

    // 需要登录才能进入的页面
    public static String[] routeUrls = new String[]{
        // 充值界面
        "dcb://recharge/common",
        // 电视
        "dcb://recharge/tv/combo",
        // 交易记录
        "dcb://tradeRecord",
        // 账号信息
        "dcb://accountNoManager",
        "dcb://favouriteList",
        // 意见反馈
        "dcb://feedback",
        // 账号管理
        "dcb://accountManager",
        "dcb://favouriteList",
        // 账户设置
        "dcb://accountSetting",
        // 手机充值
        "dcb://phone",
        // 液化气订单
        "dcb://gasbottle/orderList",
        // 液化气充值
        "dcb://gasBottle",
        // 直播点播
        "dcb://tvDiscountCombo",
        // 消息
        "dcb://message",
        // 支付设置
        "dcb://payment/paymentsetting",
        // 我的银行卡
        "dcb://payment/mybankcard",
        // 优惠券列表
        "dcb://couponlist",
        // 加油站
        "dcb://oliOnline",
        // 桶装水
        "dcb://waterBottle",
        // 路况信息
        "dcb://traffic",
        // 申请小区
        "dcb://applyVillage",
        // 服务管理
        "dcb://serviceManager",
        // 我关注的人
        "dcb://dynamic/myFocus",
        "dcb://authEnter",
        "dcb://authPersonID",
        "dcb://lifeRecharge",
        "dcb://myTelPhoto",
        "dcb://govMyCard",
        //收藏列表
        "dcb://mineArticleCollect",
    };

    private RouteManager() {

    }

    /**
     * The filter keeps the given context for every url it resolves.
     */
    public UrlFilter getRouter(final Context context) {
        return url -> RouteManager.this.resolveUrl(context, url);
    }

    static {
        // A missing entry becomes "{}", so Gson yields an empty map instead of null and resolveUrl
        // can call containsKey and put directly.
        String urls = $SP.$("urls").getValue();
        if (StringValidator.isEmpty(urls)) {
            urls = "{}";
        }
        urlCache = new Gson().fromJson(urls, new TypeToken<HashMap<String, String>>() {
        }.getType());
    }


    private String resolveUrl(Context context, String url) {
        LogUtils2.logInfo("act:" + url);
        // An empty url resolves to an empty string.
        if (StringValidator.isEmpty(url)) {
            return "";
        }
        if (url.equals("dcb://affairs")) {
            final AffairsEvent affairsEvent = new AffairsEvent();
            EventBus.getDefault().post(affairsEvent);
            return "";
        }
        if (url.equals("dcb://life")) {
            final LifeEvent lifeEvent = new LifeEvent();
            EventBus.getDefault().post(lifeEvent);
            return "";
        }
        // 第三方APP
        if (url.contains("isThridApp")) {
            Map queurMap = UrlUtils.parseQuery(url);
            if (url.contains("://")) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addCategory("android.intent.category.DEFAULT");
                intent.setData(Uri.parse(url));
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(intent);
                    return "";
                }
            } else {
                Intent intent = context.getPackageManager().getLaunchIntentForPackage(url);
                if (intent != null) {
                    context.startActivity(intent);
                    return "";
                }
            }
            // These fallbacks run only when nothing was launched. downloadUrl is URL-decoded and
            // opened, and it takes priority over showing failTip as a toast.
            String failTip = (String) queurMap.get("failTip");
            String downloadUrl = (String) queurMap.get("downloadUrl");
            if (!StringValidator.isEmpty(downloadUrl)) {
                Uri uri = Uri.parse(URLDecoder.decode(downloadUrl));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return "";
            }
            if (!StringValidator.isEmpty(failTip)) {
                Toast.makeText(context, failTip, Toast.LENGTH_LONG).show();
                return "";
            }
            return "";
        }
        // 第三方APP 打开Native
        if (url.contains("isNative")) {
            // Any url containing isNative is opened directly as a VIEW intent in a new task.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return "";
        }
        // 加载本地html文件
        if (url.startsWith("file:///android_asset/")) {
            return "dcb://" + getWebClientName(context) + "?targetUrl=" + URLEncoder.encode(url);
        }
        // Each rule pairs a query key with a flag that holds the precondition's current state, and
        // a redirect used when the key is present but the flag is false. Rules are checked in
        // array order, so a logged-out user with both isLogin and isRealName goes to login first.
        // isAEAlive has a false flag, so that key always redirects.
        RouteRule[] rules = new RouteRule[]{
            // 登录模块
            new RouteRule("isLogin", AuthTokenManager.getInstance().hasLogined(), "", "dcb://login?url=" + URLEncoder.encode(url)),
            // 实名中
            new RouteRule("isRealNameMiddleStr", ProfileManager.getInstance().isRealNameAuthed(), "", "dcb://authPersonID?url=" + URLEncoder.encode(url)),
            // 实名认证
            new RouteRule("isRealName", ProfileManager.getInstance().isRealNameAuthed(), "", "dcb://ActiveCheckIdCard?url=" + URLEncoder.encode(url)),
            // 动体验证 需要传他的参数
            new RouteRule("isVerify", !StringValidator.isEmpty(ProfileManager.getInstance().getProfile().getLivingToken()), "livingToken=" + ProfileManager.getInstance().getProfile().getLivingToken(), "dcb://activeCheck?url=" + URLEncoder.encode(url)),
            // AEAlive
            new RouteRule("isAEAlive", false, "", "dcb://aliveBody")
        };
        // This map is changed below: satisfied rule keys are removed and slv, cityCode, areaCode,
        // p and phoneNo are added. It is then appended again to the stripped url.
        Map urlQueryMap = UrlUtils.parseQuery(url);

        for (RouteRule rr : rules) {
            if (urlQueryMap.containsKey(rr.key)) {
                LogUtils2.logInfoTagged("", rr.url);
                if (!rr.flag) {
                    return rr.url;
                }
                // Removing a satisfied rule's key keeps it out of the query string that is built
                // later.
                urlQueryMap.remove(rr.key);
            }
        }
        // The token is cleared for every url that gets past the rules, so the next isVerify url is
        // sent to activeCheck unless a new token is set.
        ProfileManager.getInstance().getProfile().setLivingToken("");

        // 支持打开js
        if (UrlUtils.stripQuery(url).endsWith(".js")) {
            try {
                String path = "com.solmera.app.WXPageActivity";
                Class<?> weexClass = Class.forName(path);
                Intent intent = new Intent(ActivityStack.getInstance().getTopActivity(), weexClass);
                intent.setData(Uri.parse(url));
                ActivityStack.getInstance().getTopActivity().startActivity(intent);
            } catch (Exception ex) {
                // 无法打开时忽略
            }

            return "";
        }

        // 判断是否是需要登录的协议
        for (String reqUrl : getRouteUrls(context)) {
            if (url.contains(reqUrl)) {
                if (AuthTokenManager.getInstance().hasLogined()) {
                    return url;
                }
                return "dcb://login?url=" + URLEncoder.encode(url);
            }
        }
        // The difference is taken against elapsedRealtime in milliseconds, and 30 * 60 * 1000 =
        // 1,800,000. E.g. a stored time of 1,000,000 with now at 2,900,000 gives 1,900,000, which
        // is over the limit.
        boolean overTime =
            SystemClock.elapsedRealtime() - $SP.getProtectSettingTime() > 30 * 60 * 1000;
        // Re-verification applies only when all four hold: the privacy flag, slv=999 in the url,
        // status "02", and an expired window.
        if (ProfileManager.getInstance().getProfile().isPrivacy()
            && url.contains("slv=999")
            && ProfileManager.getInstance().isRealNameAuthed()
            && overTime) {
            // When the stored time is 0 or less the toast is skipped, but the redirect still
            // happens.
            if ($SP.getProtectSettingTime() > 0) {
                Toast.makeText(context, "安全验证已超过30分钟，需重新进行检测", Toast.LENGTH_LONG).show();
            }
            return "dcb://activeCheck?purpose=05&url=" + URLEncoder.encode(url);
        }

        // 判断是否需要进入网页
        if (!(url.startsWith("http:") || url.startsWith("https:"))) {
            return url;
        }

        // Both of these targets skip webClient and the cache.
        if (url.contains("https://ssc.mohrss.gov.cn")) {
            return "dcb://escc?url=" + URLEncoder.encode(url);
        }

        if (url.contains("/nearNews/")) {
            return "dcb://newsDetail?androidTargetUrl=" + URLEncoder.encode(url);
        }

        // 首页
        if (url.contains("homeService/view/home")) {
            CityBean cb;
            String cityCodeCache = $SP.$("cityCode").getValue();
            cb = JSON.parseObject(cityCodeCache, CityBean.class);
            if (cb == null) {
                cb = new CityBean();
            }

            urlQueryMap.put("cityCode", cb.getCityCode());

            if (!url.contains("areaCode")) {
                String districtCode = $SP.$("districtCodeStr").getValue();
                urlQueryMap.put("areaCode", districtCode);
            }
        }

        if (!urlQueryMap.containsKey("slv")) {
            urlQueryMap.put("slv", 0);
        }

        ProfileResp pr = AuthTokenManager.getInstance().getUserInfo();
        String targetUrl;
        if (urlQueryMap.containsKey("isAuth")) {
            if (!AuthTokenManager.getInstance().hasLogined()) {
                return "dcb://login";
            }
            urlQueryMap.put("p", RequestEncryptor.buildSignedRequestBody());
            targetUrl = "dcb://" + getWebClientName(context)
                + "?targetUrlIsAuth=" + URLEncoder.encode(UrlUtils.appendQuery(UrlUtils.stripQuery(url), urlQueryMap))
                + "&slv=" + urlQueryMap.get("slv");
        } else if (urlQueryMap.containsKey("trafficPolice")) {
            targetUrl = "dcb://trafficPolice" + "?targetUrl="
                + URLEncoder.encode(UrlUtils.appendQuery(UrlUtils.stripQuery(url), urlQueryMap))
                + "&slv=" + urlQueryMap.get("slv");
        } else {
            // Only the default web branch adds the phone number.
            urlQueryMap.put("phoneNo", pr.getPhone());
            targetUrl = "dcb://" + getWebClientName(context) + "?targetUrl=" + URLEncoder.encode(
                UrlUtils.appendQuery(UrlUtils.stripQuery(url), urlQueryMap)) + "&slv=" + urlQueryMap.get("slv");
        }

        // While offline, a cached target is returned even though it was built with the token and
        // profile of an earlier visit. Otherwise the new target replaces the entry and the whole
        // map is saved again as JSON.
        if (!NetworkUtils.isNetworkConnected(context) && urlCache.containsKey(url)) {
            return urlCache.get(url);
        } else {
            urlCache.put(url, targetUrl);
            $SP.$("urls", new Gson().toJson(urlCache));
            return targetUrl;
        }
    }

    /**
     * The context is not used; the result is a fixed-size list view over routeUrls.
     */
    public List<String> getRouteUrls(Context context) {

        return Arrays.asList(routeUrls);
    }

    public static RouteManager getInstance() {
        return instance;
    }

    /**
     * A plain holder whose package-private fields resolveUrl reads directly.
     */
    public static class RouteRule {

        public RouteRule(String key, boolean flag, String value, String url) {
            this.key = key;
            this.flag = flag;
            this.value = value;
            this.url = url;
        }

        String key;
        boolean flag;
        String value;
        String url;
    }


    private String getWebClientName(Context context) {
        return "webClient";
    }
}
