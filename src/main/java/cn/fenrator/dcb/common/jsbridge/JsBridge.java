/*
 * Exposes native Android features to web pages hosted in an X5WebViewActivity. Methods marked
 * @JavascriptInterface can be called from page script, and postMessage routes one JSON command
 * either to a handler chosen by its "model" field or to the router by its "androidUrl". Results go
 * back to the page asynchronously: a "javascript:receiveAppMessage(...)" or
 * "receiveAppFailureMessage(...)" URL is loaded into the activity. Every helper reaches the host
 * through getActivity(), so setActivity must be called before any bridge call. Two pieces of state
 * span calls: payResult, which pay() sets and the EventBus subscriber onJsPayResult consumes, and
 * tokenReady, which refreshToken waits on.
 */
package cn.fenrator.dcb.common.jsbridge;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenrator.dcb.common.R;
import cn.fenrator.dcb.common.activity.X5WebView;
import cn.fenrator.dcb.common.activity.X5WebViewActivity;
import cn.fenrator.dcb.common.api.$API;
import cn.fenrator.dcb.common.api.ApplicationApi;
import cn.fenrator.dcb.common.event.JsPayResult;
import cn.fenrator.dcb.common.event.NeedLoginEvent;
import cn.fenrator.dcb.common.event.PayResult;
import cn.fenrator.dcb.common.manager.AuthTokenManager;
import cn.fenrator.dcb.common.manager.LocationManager;
import cn.fenrator.dcb.common.utils.DeviceUtil;
import cn.fenrator.dcb.common.utils.DownImageTask;
import cn.fenrator.dcb.common.utils.FileUtils;
import cn.fenrator.dcb.common.utils.PermissionListener;
import cn.fenrator.dcb.common.utils.ResultCallback;
import cn.fenrator.dcb.common.utils.ScrollInfoUploads;
import cn.fenrator.dcb.common.utils.ShareImageDialog;
import cn.fenrator.dcb.common.utils.StringValidator;
import cn.fenrator.dcb.common.utils.URLUtils;
import cn.fenrator.dcb.common.utils.UrlUtils;
import cn.fenrator.dcb.common.vo.AreaResp;
import cn.fenrator.dcb.common.vo.CityBean;
import cn.fenrator.dcb.common.vo.EsscIssueDTO;
import cn.fenrator.dcb.common.widget.ActionSheetDialog;
import cn.fenrator.dcb.common.widget.ShareCommonDialog;
import cn.fenrator.dcb.share.ShareContent;
import cn.fenrator.dcb.share.event.ShareFrom;
import cn.fenrator.dcb.third.sdk.baidulocation.LocationResponse;
import cn.fenrator.thirdparty.db.$SP;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.mob.tools.utils.ResHelper;
import com.elvinex.pksdk.api.DataCallBack;
import com.elvinex.pksdk.api.PKSDK;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.URLUtil;

import java.io.File;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class JsBridge {
    /**
     * Host activity that every helper dereferences through getActivity(); it stays null until
     * setActivity is called.
     */
    X5WebViewActivity activity;
    private String message = "";
    /**
     * Pending WeChat payment. pay() sets it before sending the request, and onJsPayResult reports
     * it to the page and clears it; null means no payment is waiting.
     */
    PayResult payResult = null;


    /**
     * Cleared at the start of refreshToken, which polls it, and set by setTokenReady from another
     * thread. The atomic type makes a write on one thread visible to the polling thread.
     */
    private AtomicBoolean tokenReady = new AtomicBoolean(false);

    public String getMessage() {
        return message;
    }

    /**
     * Setting true releases a refreshToken call that is waiting; setting false has no effect on a
     * waiting call.
     */
    public void setTokenReady(boolean ready) {
        tokenReady.set(ready);
    }


    //签发社保卡
    private void signAndIssueCard(EsscIssueDTO esscIssueDTO) {
        // Passes the DTO's user id, real name, card number, phone and card URL to
        // PKSDK.signAndIssue with the fixed channel string "IXCAPP". A success response is only
        // logged, while an error is logged and also shown to the user as a long toast with the raw
        // response text.
        final Context context = getActivity();
        PKSDK.getInstance().signAndIssue(context, "IXCAPP", esscIssueDTO.getUserId(), esscIssueDTO.getRealName(), esscIssueDTO.getUsercCardNo(), esscIssueDTO.getPhoneNo(), esscIssueDTO.getElecCardUrl(), new DataCallBack() {
            @Override
            public void onPKSDKResult(String response) {
                Log.e("PKSDK", response);
            }

            @Override
            public void onPKSDKError(String response) {
                Log.e("PKSDK", response);
                Toast.makeText(context, response, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 电子社保卡签发
     *
     * @param param
     */
    @JavascriptInterface
    public void issueEleSocialSecurityCard(String param) {
        Log.i("js-essc-issue", "电子社保卡签发:" + param);

        // The param is parsed on the calling thread, and only the SDK call is posted to the UI
        // thread; malformed JSON therefore fails here, before anything is posted.
        EsscIssueDTO esscIssueDTO = JSON.parseObject(param, EsscIssueDTO.class);

        runOnUi(() -> signAndIssueCard(esscIssueDTO));
    }

    /**
     * 微信支付
     *
     * @param param
     */
    @JavascriptInterface
    public void pay(String type, String param) {
        Log.i("js-wechat-pay", "支付参数:" + param);
        // Only type "02" is handled; any other type returns without doing anything and leaves
        // payResult untouched.
        if ("02".equals(type)) { // 微信支付
            IWXAPI wxapi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID");
            wxapi.registerApp("YOUR_WECHAT_APP_ID");

            // fastjson fills PayReq fields from JSON keys with matching names, and extData carries
            // the whole raw param string along with the request.
            PayReq req = JSON.parseObject(param, PayReq.class);
            req.extData = param;

            JSONObject resultJson = JSONObject.parseObject(param);

            // The pending result is built before sendReq so that onJsPayResult can find it when
            // the payment event arrives. Only orderId is taken from the param's "orderNo" key, and
            // succ is overwritten later by the real outcome.
            payResult = new PayResult();
            payResult.setAccountNo("");
            payResult.setQuantity("");
            payResult.setRechargeType("");
            payResult.setOrderNo("");
            payResult.setOrderId(resultJson.getString("orderNo"));
            payResult.setSucc(true);

            wxapi.sendReq(req);
        }
    }

    /**
     * 获取屏幕亮度值
     *
     * @return int (百分比 0-100)
     */
    @JavascriptInterface
    public int getBrightness() {
        // Used when the system setting cannot be read, and that exception is swallowed. The value
        // is scaled from 0–255 to a percentage with integer division: 255 gives 100, and the
        // default 127 gives 12700/255 = 49.
        int screenBrightness = 127;
        try {
            screenBrightness = Settings.System.getInt(getActivity().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception localException) {

        }
        return screenBrightness * 100 / 255;
    }

    /**
     * 设置屏幕亮度
     * 改变的只是当前的亮度系数
     *
     * @param screenBrightness 亮度百分比
     */
    @JavascriptInterface
    public void setBrightness(int screenBrightness) {
        //传入的screenBrightness的百分比值，需要换算成255
        screenBrightness = (screenBrightness * 255) / 100;
        // lp is read and changed on the calling thread, then applied on the UI thread. Only this
        // window's brightness factor changes; the system setting is left as it is.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        // Worked example: an input of 50 becomes 50*255/100 = 127 above, and 127/255 ≈ 0.498 here.
        lp.screenBrightness = (float) screenBrightness / 255;

        runOnUi(() -> {
            applyWindowParams(lp);
        });
    }

    /**
     * Must run on the UI thread; it is reached only through runOnUi.
     */
    private void applyWindowParams(WindowManager.LayoutParams lp) {
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * The activity is captured now, and 200 ms later the call hops to the UI thread. new Handler()
     * binds to the calling thread's Looper, so that thread must have one.
     */
    @JavascriptInterface
    public void stopLoading() {
        X5WebViewActivity activity = getActivity();
        new Handler().postDelayed(() -> stopLoadingOnUi(activity), 200L);
    }

    private void stopLoadingOnUi(X5WebViewActivity activity) {
        runOnUi(() -> stopLoadingInActivity(activity));
    }

    private static void stopLoadingInActivity(X5WebViewActivity activity) {
        activity.stopLoading();
    }


    /**
     * Mirrors stopLoading: the activity is captured now, the 200 ms delay runs on the caller's
     * Looper, and the work then hops to the UI thread.
     */
    @JavascriptInterface
    public void startLoading() {
        X5WebViewActivity activity = getActivity();
        new Handler().postDelayed(() -> startLoadingOnUi(activity), 200L);
    }

    private void startLoadingOnUi(X5WebViewActivity activity) {
        runOnUi(() -> startLoadingInActivity(activity));
    }

    private static void startLoadingInActivity(X5WebViewActivity activity) {
        activity.startLoading();
    }

    /**
     * Any failure, such as a missing tvNavTitle view, is swallowed, so the page gets no signal
     * when the title cannot be set.
     */
    @JavascriptInterface
    public void setTitle(String title) {
        runOnUi(() -> {
            try {
                TextView tvNavTitle = (TextView) getActivity().findViewById(R.id.tvNavTitle);
                tvNavTitle.setVisibility(View.VISIBLE);
                tvNavTitle.setText(title);
            } catch (Exception localException) {
            }
        });
    }
    /**
     * 唤起微信小程序
     */
    public void launchWeChatApplet(JSONObject params) {
        // Called from handleMessage for model "weChatApplet", and params must be non-null.
        // miniprogramType maps as follows: missing or "0" selects release, "1" selects test, and
        // any other value, such as "2", selects preview.
        Log.d("launchWeChatApplet", params.toJSONString());
        IWXAPI api = WXAPIFactory.createWXAPI(DeviceUtil.getContext(), "YOUR_WECHAT_APP_ID");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = params.getString("userName"); // 填小程序原始id
        req.path = params.getString("path");                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        if (params.getString("miniprogramType") == null || params.getString("miniprogramType").equals("0"))
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        else if (params.getString("miniprogramType").equals("1"))
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_TEST;// 可选打开 开发版，体验版和正式版
        else
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_PREVIEW;
        api.sendReq(req);
    }

    /**
     * The callback is registered before startLiveness so that it is in place when the liveness
     * result arrives. That result's RequestBody is then sent with the account, name and
     * certificate number by checkRealPeople.
     */
    @JavascriptInterface
    public void realPeopleCheck(final String mAccount, final String mName, final String mCertNo) {
        final X5WebViewActivity activity = getActivity();
        activity.setCb(body -> checkRealPeople(mName, mAccount, mCertNo, activity, body));
        activity.startLiveness();
    }

    /**
     * The realPeopleCheck request and a ResultCallback are handed to activity.$. On success the
     * page receives model "realPeopleCheck" with accessToken set to the flow id, and on error it
     * receives the same model with an empty accessToken. onFailure sends nothing, so in that case
     * the page gets no message.
     */
    private void checkRealPeople(String mName, String mAccount, String mCertNo, X5WebViewActivity activity, RequestBody body) {
        ApplicationApi applicationApi = $API.createDcbService(ApplicationApi.class);
        activity.$(applicationApi.realPeopleCheck(mName, mAccount, mCertNo, body), new ResultCallback() {
            @Override
            public void onSuccess(Object flowId) {
                // The cast assumes the success payload is a String.
                sendSuccessMessage((String) flowId);
            }

            @Override
            public void onError(Object errorMsg) {
                sendFailureMessage((String) errorMsg);
            }

            @Override
            public void onFailure() {
            }

            public void sendSuccessMessage(String flowId) {
                JSONObject targetObject = new JSONObject();
                targetObject.put("model", "realPeopleCheck");
                targetObject.put("accessToken", flowId);
                loadJsUrl("javascript:receiveAppMessage(" + targetObject.toJSONString() + ")");

            }

            public void sendFailureMessage(String message2) {
                JSONObject targetObject = new JSONObject();
                targetObject.put("model", "realPeopleCheck");
                targetObject.put("accessToken", "");
                loadJsUrl("javascript:receiveAppMessage(" + targetObject.toJSONString() + ")");

            }

        },true,false);
    }


    /**
     * JsBridge call().
     *
     * @param webView      the WebView.
     * @param functionName the name of the JS Function.
     * @param args         the arguments.
     */
    @JavascriptInterface
    public void jsCall(WebView webView, String functionName, Object... args) {
        // Arguments are joined raw with commas and are not quoted, so a string argument must
        // already be a valid JS literal. For example, ("'a'", 1) gives "javascript:fn('a',1)".
        // Null or no args give "fn()", and so does a single empty-string argument, because the
        // buffer stays empty.
        StringBuffer sb = new StringBuffer();
        if (args != null && args.length != 0) {
            for (int i = 0; i < args.length; i++) {
                sb.append(args[i]);
                if (args.length - 1 != i) {
                    sb.append(",");
                }
            }
        }
        if (sb.length() == 0) {
            webView.loadUrl("javascript:" + functionName + "()");
        } else {
            webView.loadUrl("javascript:" + functionName + "(" + sb.toString() + ")");
        }
    }

    /**
     * JsBridge call().
     *
     * @param webView      the WebView.
     * @param functionName the name of the JS Function.
     * @param args         the arguments.
     */
    @JavascriptInterface
    public void jsX5Call(X5WebView webView, String functionName, Object... args) {
        // Same joining rules as jsCall, but the URL is loaded into an X5WebView.
        StringBuffer sb = new StringBuffer();
        if (args != null && args.length != 0) {
            for (int i = 0; i < args.length; i++) {
                sb.append(args[i]);
                if (args.length - 1 != i) {
                    sb.append(",");
                }
            }
        }
        if (sb.length() == 0) {
            webView.loadUrl("javascript:" + functionName + "()");
        } else {
            webView.loadUrl("javascript:" + functionName + "(" + sb.toString() + ")");
        }
    }

    @JavascriptInterface
    //获取Token
    public String refreshToken() {
        // The flag is cleared first so that a true left over from an earlier refresh cannot end
        // this wait at once. A user who is not logged in triggers a NeedLoginEvent, and a
        // logged-in user triggers a token refresh.
        tokenReady.set(false);
        if (!AuthTokenManager.getInstance().hasLogined()) {
            EventBus.getDefault().post(new NeedLoginEvent());
        } else {
            AuthTokenManager.getInstance().refreshToken();
        }
        // Blocks the calling thread, checking every 200 ms, and returns only after
        // setTokenReady(true) is called elsewhere. An interrupt is printed and the loop keeps
        // waiting.
        while (!tokenReady.get()) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return AuthTokenManager.getInstance().getAuthToken().getToken();
    }

    @JavascriptInterface
    public String getAppInfo() {
        // Also serves as the return value of handleMessage for model "getAppInfo".
        return JSON.toJSONString(ScrollInfoUploads.getCommonParams()) ;
    }

    @JavascriptInterface
    public void showKeyboard() {
        runOnUi(() -> {
                    showSoftKeyboard();
                }
        );
    }

    private void showSoftKeyboard() {
        // Shows the keyboard for the focused view if there is one, and otherwise for the window's
        // decor view.
        InputMethodManager inputMethodManager =  (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        if (getWindow2().getCurrentFocus() != null) {
            inputMethodManager.showSoftInput(getWindow2().getCurrentFocus(), InputMethodManager.SHOW_IMPLICIT);
        } else {
            inputMethodManager.showSoftInput(getWindow2().getDecorView(), InputMethodManager.SHOW_IMPLICIT);
        }
    }


    /**
     * Opens ShareImageDialog for the given image URL; handleMessage's "shareImage" model calls it
     * on the UI thread.
     */
    public void showToast2(String s){
        ShareImageDialog.showShareDialog(getActivity(),s);
    }


    /**
     * If WeChat is not installed, the user sees a short toast and no request is sent. The state
     * value goes out with the auth request and comes back in WeChat's response.
     */
    public void sendWeChatAuth() {
        IWXAPI api = WXAPIFactory.createWXAPI(DeviceUtil.getContext(), "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");
        if (!api.isWXAppInstalled()) {
            Toast.makeText(DeviceUtil.getContext(), "您的手机未安装微信!", Toast.LENGTH_SHORT).show();
        } else {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";//授权域，获取用户个人信息
            req.state = "wxAuth2";//自定义信息
            api.sendReq(req);
        }
    }

    /**
     * Unlike launchWeChatApplet, the int type is passed to the SDK as it is, with no mapping.
     */
    @JavascriptInterface
    public void navigateToWxMiniApp(String userName, String path, int miniprogramType) {
        IWXAPI api = WXAPIFactory.createWXAPI(DeviceUtil.getContext(), "YOUR_WECHAT_APP_ID");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName; // 填小程序原始id
        req.path = path;                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = miniprogramType;// 可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }

    public void openLivenessCheck() {
        com.rallaria.router.Router.startActivityForResult(getActivity(), "dcb://aliveBody", 1009);
    }

    /**
     * js来设置屏幕横屏竖屏
     *
     * @param orientation 横屏 ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
     *                    竖屏 ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
     *                    单模式传感：SCREEN_ORIENTATION_USER
     */
    @JavascriptInterface
    public void setRequestedOrientation(final int orientation) {
        // The orientation value goes to Activity.setRequestedOrientation unchanged, on the UI
        // thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getActivity().setRequestedOrientation(orientation);
            }
        });
    }


    /**
     * 设置关闭按钮是否可见
     *
     * @param visible
     */
    @JavascriptInterface
    public void setCloseVisible(boolean visible) {
        // The divider and the close button are shown or hidden together. setCloseButton already
        // runs on the UI thread, and in that case runOnUiThread runs the block immediately.
        runOnUi(() -> {
            findViewById2(R.id.tvLine).setVisibility(visible ? View.VISIBLE : View.GONE);
            findViewById2(R.id.tvClose).setVisibility(visible ? View.VISIBLE : View.GONE);
        });
    }

    /**
     * 设置关闭命令
     *
     * @param value
     */
    @JavascriptInterface
    public void setCloseCmd(int value) {
        // Forwarded straight to the activity on the calling thread, with no UI-thread hop.
        getActivity().setCloseCmd(value);
    }

    /**
     * 设置退按钮长按事件
     *
     * @param value
     */
    @JavascriptInterface
    public void setOnBackLongClickAction(String value) {
        getActivity().setOnBackLongClickAction(value);
    }

    /**
     * 设置退按钮点击事件
     *
     * @param value
     */
    @JavascriptInterface
    public void setOnBackClickAction(String value) {
        getActivity().setOnBackClickAction(value);
    }


    @JavascriptInterface
    public String location() {
        // Builds a JSON string from the saved district, the saved city and the last saved
        // location. Note that "province" comes from getExtraInfo and "altitude" from
        // getExtraInfo2, while "road" and "bering" are always empty. Any exception stops filling
        // the remaining keys, and the JSON built so far is still returned. requestLocation reuses
        // this output.
        LocationResponse location = LocationManager.getSavedLocation();
        JSONObject jsonObject = new JSONObject();

        try {


            // The string stored under "districtCode" is parsed into a DistrictsBean; a null result
            // skips disCode and disName.
            AreaResp.DataBean.AreasBean.CityBean.DistrictsBean districtsBean = JSONObject.parseObject($SP.$("districtCode").getValue(), AreaResp.DataBean.AreasBean.CityBean.DistrictsBean.class);
            if (districtsBean != null) {
                jsonObject.put("disCode", districtsBean.getAreaCode());
                jsonObject.put("disName", districtsBean.getName());
            }

            // The same applies to "cityCode": a null CityBean leaves out cityCode and cityName.
            CityBean cityBean = JSON.parseObject($SP.$("cityCode").getValue(), CityBean.class);
            if (cityBean != null) {
                jsonObject.put("cityCode", cityBean.getCityCode());
                jsonObject.put("cityName", cityBean.getCityName());
            }
            jsonObject.put("country", location.getCountry());
            jsonObject.put("province", location.getExtraInfo());
            jsonObject.put("city", location.getCity());
            jsonObject.put("district", location.getDistrict());
            jsonObject.put("road", "");
            jsonObject.put("street", location.getStreet());
            jsonObject.put("longitude", location.getLongitude());
            jsonObject.put("latitude", location.getLatitude());
            jsonObject.put("altitude", location.getExtraInfo2());
            jsonObject.put("bering", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toJSONString();
    }

    /**
     * 清除Webview缓存
     */
    @JavascriptInterface
    public void clearWebViewCache() {
        try {
            // A failure to delete either database is only printed, and the cache folder deletion
            // below still runs.
            deleteDatabase2("webview.db");
            deleteDatabase2("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }
        //WebView 缓存文件
        String appCachePath = getFilesDirectory().getAbsolutePath() + "/webCache";
        // The webCache folder under the app's files directory is deleted recursively, and only if
        // it exists.
        File appCacheDir = new File(appCachePath);
        if (appCacheDir.exists()) {
            ResHelper.deleteFileAndFolder(appCacheDir);
        }
    }


    /**
     * The activity is captured as the Context before posting, so the later toasts and download
     * task use this same instance.
     */
    public void downloadImage(String url) {
        Context context = getActivity(); //当前保存的activity
        getActivity().runOnUiThread(() -> {
            saveImageFromUrl(url, context);
        });
    }

    private void saveImageFromUrl(String url, Context context) {
        // activity.$ receives a lambda together with the storage permission name, and that lambda
        // calls showSaveResult.
        getActivity().$((requestCode, permissions) -> {
            showSaveResult(url, context, requestCode, permissions);
        }, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    /**
     * A valid URL starts a DownImageTask and shows the "saved" toast straight after execute
     * returns, not when the task completes. An invalid URL only shows a long "download failed"
     * toast.
     */
    private static void showSaveResult(String url, Context context, int requestCode, List permissions) {
        if (URLUtil.isValidUrl(url)) {
            new DownImageTask(context)
                    .execute(url);
            Toast.makeText(context, "已保存至相册", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, "下载失败", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Any exception thrown while handling the message becomes an empty-string reply to the page.
     */
    @JavascriptInterface
    public String postMessage(String json) {
        try {
            return handleMessage(json);
        } catch (Exception e) {
            return "";
        }
    }


    public String handleMessage(String json) {
        // Returns early for an empty input, for the literal JSON empty string "\"\"", and for the
        // bare word "router".
        if (StringValidator.isEmpty(json) || json.equals("\"\"") || json.equals("router")) {
            return "";
        }
        JSONObject jsonObject = JSON.parseObject(json);
        String androidUrl = jsonObject.getString("androidUrl");
        String model = jsonObject.getString("model");
        JSONObject params = jsonObject.getJSONObject("params");


        // Each model is compared exactly, except "DCBAlive", which ignores case. Most branches
        // fall through to the androidUrl routing below; only getAppInfo returns its own value.
        if (!StringValidator.isEmpty(model)) {
            if (model.equals("setTitle")) {
                runOnUi(() -> setTitleFromJson(jsonObject));
            } else if (model.equals("getAppInfo")) {
                return getAppInfo();
            } else if (model.equals("showKeyboard")) {
                showKeyboard();
            } else if (model.equals("saveBase64Image")) {
                saveBase64Image(jsonObject);
            } else if (model.equals("callPhone")) {
                runOnUi(() -> showCallDialog(jsonObject));
            } else if (model.equals("backButtonOpera")) {
                runOnUi(() -> setBackVisibility(jsonObject));
            } else if (model.equals("removeWebCache")) {
                clearWebViewCache();
            } else if (model.equals("closeButtonOpera")) {
                runOnUi(() -> setCloseButton(jsonObject));
            } else if (model.equals("shareImage")) {
                // The image URL is taken from androidUrl's query, not from the JSON body.
                Map<String, String> queryMap = UrlUtils.parseQuery(androidUrl);
                String imageUrl = queryMap.get("imageUrl");
                runOnUi(() -> showToast2(imageUrl));
            } else if (model.equals("AEAlive")) {
                openLivenessCheck();
            } else if (model.equalsIgnoreCase("DCBAlive")) {
                com.rallaria.router.Router.startActivity(getActivity(), "dcb://activeCheck");
            } else if (model.equals("wxAuth2")) {
                sendWeChatAuth();
            } else if (model.equals("pay")) {
                // params must contain a "preOrderParams" object; payWithParams reads it without
                // checking.
                payWithParams(androidUrl, params);
            } else if (model.equals("download")) {
                String imageUrl = jsonObject.getString("imageUrl");
                downloadImage(imageUrl);
            } else if (model.equals("qrScan")) {
                // The page's androidUrl is replaced, but because the model is not "router", the
                // routing step below starts nothing a second time.
                androidUrl = URLUtils.appendParam("dcb://scanQRcode", "sourceFrom", "web");
                com.rallaria.router.Router.startActivity(getActivity(), androidUrl);
            } else if (model.equals("photosBrowser")) {
                // The raw JSON string is passed on, because openPhotoBrowser parses it again with
                // org.json.
                openPhotoBrowser(json);
            } else if (model.equals("openThirdApp")) {
                // The return value of openThirdApp is ignored here.
                openThirdApp("", jsonObject);
            } else if (model.equals("locationData") || model.equals("location")) {
                // Both model names share one handler, and the model is echoed back so the page can
                // tell the replies apart.
                requestLocation(model);
            } else if (model.equals("closeWeb")) {
                getActivity().finish();
            }else if (model.equals("shareManager")) {
                runOnUi(() -> openShareManager(jsonObject));
            }else if (model.equals("eSignature")) {//电子签名
                    com.rallaria.router.Router.startActivity(getActivity(), "ixc://signtureactivity");
            }else if (model.equals("weChatApplet")) { //唤起微信小程序
                Log.e("weChatApplet",params.toJSONString());
                launchWeChatApplet(params);
            }
        }

        if (StringValidator.isEmpty(androidUrl)) {
            return "";
        }
        //进行路由
        if (androidUrl.startsWith("dcb://share")) {
            JSONObject shareParams = new JSONObject(UrlUtils.parseQuery(androidUrl));
            runOnUi(() -> shareFromJson(shareParams));
            return "";
        } else if (StringValidator.isEmpty(model) || model.equals("router")) {
            com.rallaria.router.Router.startActivity(getActivity(), androidUrl);
        }
        return "";
    }

    private void setTitleFromJson(JSONObject jsonObject) {
        setTitle(jsonObject.getString("title"));
    }

    private void showCallDialog(JSONObject jsonObject) {
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(getActivity());
        actionSheetDialog.setupContent(
                jsonObject.getString("phone"),
                jsonObject.getString("alertDesc"),
                jsonObject.getString("name"));
        actionSheetDialog.show();
    }

    private void setBackVisibility(JSONObject jsonObject) {
        // An isShow of 1 shows the back views; any other value, including a missing key read as 0,
        // hides them.
        boolean isHide = jsonObject.getIntValue("isShow") != 1;
        findViewById2(R.id.lrLeft).setVisibility(isHide ? View.GONE : View.VISIBLE);
        findViewById2(R.id.ibLeft).setVisibility(isHide ? View.GONE : View.VISIBLE);
    }

    private void setCloseButton(JSONObject jsonObject) {
        // isBack true selects close command 1 and false selects 0; a missing key is read as false.
        setCloseCmd(jsonObject.getBooleanValue("isBack") ? 1 : 0);
        setCloseVisible(jsonObject.getBooleanValue("isShowClose"));
    }

    private void openShareManager(JSONObject jsonObject) {
        shareFromJson(jsonObject);
    }

    private void openPhotoBrowser(String json) {
        try {
            // Example: imageUrls "a,b,c" with index 1 opens the browser with all three URLs and
            // "b" as the current one. A missing index is read as 0. An index out of range, or an
            // activity class that cannot be found, throws; the exception is only printed and
            // nothing opens.
            org.json.JSONObject obj = new org.json.JSONObject(json);
            String imageUrls = obj.optString("imageUrls");
            int index = obj.optInt("index");
            String[] urls = imageUrls.split(",");
            Intent i = new Intent();

            i.putExtra("imageUrls", urls);
            i.putExtra("curImageUrl", urls[index]);

            Class<?> c = Class.forName("cn.fenrator.dcb.news.ui.activity.PhotoBrowserActivity");
            i.setClass(getActivity(), c);
            startIntent(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The save callbacks may arrive on any thread, so each toast is posted to the UI thread.
     */
    private void saveBase64Image(JSONObject jsonObject) {
        String base64 = jsonObject.getString("imageData");

        FileUtils.saveBase64Image(getActivity(), base64, new FileUtils.FileCallback() {
            @Override
            public void onSaved(File file) {
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        showToastMessage("已保存至相册");
                    }
                });
            }

            @Override
            public void onFailure() {
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        showToastMessage("保存失败");
                    }
                });
            }
        });
    }

    private void requestLocation(String model) {
        // Permission handling continues only when neither location permission needs a rationale;
        // otherwise the user sees a short "missing permission" toast.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                && !ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                Manifest.permission.ACCESS_COARSE_LOCATION)) {

            Log.d("定位", model);

            getActivity().$(new PermissionListener() {
                @Override
                public void onSucceed(int requestCode, List<String> grantedPermissions) {

                    // Once the permissions are granted, a location listener is installed. It
                    // ignores the BDLocation it receives and instead sends location()'s saved
                    // data, tagged with the model, to receiveAppMessage each time a location is
                    // received.
                    LocationManager.setListener(new BDAbstractLocationListener() {
                        @Override
                        public void onReceiveLocation(BDLocation bdLocation) {
                            runOnUi(() -> {
                                RequestLocation();
                            });
                        }

                        private void RequestLocation() {
                            JSONObject obj = JSON.parseObject(location());
                            obj.put("model", model);
                            loadJsUrl("javascript:receiveAppMessage(" + obj.toJSONString() + ")");
                            Log.d("测试定位", obj.toJSONString());
                        }
                    });
                }

                @Override
                public void onFailed(int requestCode, List<String> deniedPermissions) {
                    runOnUi(() -> {
                        sendFailure(model);
                    });
                }

                private void sendFailure(String model) {
                    JSONObject obj = JSON.parseObject(location());
                    obj.put("model", model);
                    loadJsUrl("javascript:receiveAppFailureMessage(" + obj.toJSONString() + ")");
                }
            }, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        } else {
            Toast.makeText(getActivity(),
                    "缺少相应权限",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * An androidThirdUrl containing "://" is opened as a URI with ACTION_VIEW, and only if some
     * activity resolves it. Any other value is treated as a package name and opened with that
     * package's launch intent. When neither can be opened, a non-empty downloadUrl is URL-decoded
     * and viewed; otherwise a non-empty failTip is shown. The method returns the given androidUrl
     * when androidThirdUrl is empty, "" after a download redirect, and null in every other case.
     */
    private String openThirdApp(String androidUrl, JSONObject jsonObject) {
        String androidThirdUrl = jsonObject.getString("androidThirdUrl");
        if (StringValidator.isEmpty(androidThirdUrl)) {
            return androidUrl;
        } else {
            if (androidThirdUrl.contains("://")) { //scheme
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse(androidThirdUrl));
                //跳转前先判断是否有能匹配该intent的activity
                if (intent.resolveActivity(getPackageManager2()) != null) {
                    startIntent(intent);
                } else {
                    String tip = jsonObject.getString("failTip");
                    String downloadUrl = jsonObject.getString("downloadUrl");

                    if (!StringValidator.isEmpty(downloadUrl)) {
                        Intent downloadIntent = new Intent("android.intent.action.VIEW", Uri.parse(URLDecoder.decode(downloadUrl)));
                        downloadIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startIntent(downloadIntent);
                        return "";
                    } else if (!StringValidator.isEmpty(tip)) {
                        showToastMessage(tip);
                    }
                }
            } else { //包名
                Intent intent = getPackageManager2().getLaunchIntentForPackage(androidThirdUrl);
                if (intent != null) {
                    startIntent(intent);
                } else {
                    String tip = jsonObject.getString("failTip");
                    String downloadUrl = jsonObject.getString("downloadUrl");
                    if (!StringValidator.isEmpty(downloadUrl)) {
                        Intent downloadIntent = new Intent("android.intent.action.VIEW", Uri.parse(URLDecoder.decode(downloadUrl)));
                        downloadIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startIntent(downloadIntent);
                        return "";
                    } else if (!StringValidator.isEmpty(tip)) {
                        showToastMessage(tip);
                    }
                }
            }

        }
        return null;
    }

    private void payWithParams(String androidUrl, JSONObject params) {
        // isFromH5 defaults to true when preOrderParams lacks it. rechargeType comes from
        // params.type, amt from receivable, and the whole preOrderParams object is URL-encoded
        // into one parameter.
        JSONObject preOrderParams = params.getJSONObject("preOrderParams");
        androidUrl = URLUtils.appendParam(androidUrl, "isFromH5", preOrderParams.containsKey("isFromH5") ?
                preOrderParams.getBoolean("isFromH5") : true);
        androidUrl = URLUtils.appendParam(androidUrl, "rechargeType", params.getString("type"));
        androidUrl = URLUtils.appendParam(androidUrl, "amt", params.getString("receivable"));
        androidUrl = URLUtils.appendParam(androidUrl, "preOrderParams", URLEncoder.encode(preOrderParams.toJSONString()));

        // The query is parsed back into a map, and each preOrderParams key is merged in at the top
        // level, replacing any query key with the same name. The query is then stripped and
        // rebuilt from that map before routing.
        Map<String, String> uQuery = UrlUtils.parseQuery(androidUrl);
        uQuery.putAll(JSON.parseObject(preOrderParams.toJSONString(), Map.class));

        String newUrl = UrlUtils.stripQuery(androidUrl);
        String signUrl = UrlUtils.appendQuery(newUrl, uQuery);
        com.rallaria.router.Router.startActivity(getActivity(), signUrl);
    }

    /**
     * h5的分享信息
     *
     * @param jsonObject
     */
    private void shareFromJson(JSONObject jsonObject) {
        // Missing strings become "", while shareUrl and shareImage are URL-decoded. The site, url
        // and titleUrl fields all carry the share URL.
        String shareViewTitle = jsonObject.getString("shareViewTitle");
        String platforTypes = jsonObject.getString("platformTypes");
        String shareImages = jsonObject.getString("shareImages");
        String shareTitle = jsonObject.getString("shareTitle");
        String shareText = jsonObject.getString("shareText");
        String shareUrl = jsonObject.getString("shareUrl");

        // 统一，若是空确保不为null
        if (shareViewTitle == null) {
            shareViewTitle = "";
        }

        if (shareImages == null) {
            shareImages = "";
        }

        if (shareTitle == null) {
            shareTitle = "";
        }

        if (shareText == null) {
            shareText = "";
        }

        if (shareUrl == null) {
            shareUrl = "";
        } else {
            shareUrl = URLDecoder.decode(shareUrl);
        }

        ShareContent shareContent = new ShareContent();
        shareContent.setSite(shareUrl);
        shareContent.setTitle(shareTitle);
        shareContent.setUrl(shareUrl);
        shareContent.setTitleUrl(shareUrl);
        shareContent.setImageUrl(shareImages.replace("[\"", "").replace("\"]", "").split(",")[0]);
        shareContent.setText(shareText);

        String shareImage = jsonObject.getString("shareImage");
        if (shareImage == null) {
            shareImage = "";
        } else {
            shareImage = URLDecoder.decode(shareImage);
        }
        // A non-empty single shareImage overrides the image taken from shareImages.
        if (!StringValidator.isEmpty(shareImage)) {
            shareContent.setImageUrl(shareImage);
        }
        shareContent.setShareFrom(ShareFrom.NATIVE);
        ShareCommonDialog shareDialog = new ShareCommonDialog(getActivity(), shareContent);

        if (StringValidator.isNotEmpty(platforTypes)) {
            platforTypes = platforTypes.replace("[", "");
            platforTypes = platforTypes.replace("]", "");
            String[] sttypes = platforTypes.split(",");

            // The platform list is split at commas after its brackets are removed. The "7" check
            // is a substring test, so any entry containing 7 selects grid mode 2; otherwise mode 1
            // is used. With no list at all, share type 1 is used instead.
            if (platforTypes.contains("7")) {
                shareDialog.build()
                        .setShareGrid(2, sttypes)
                        .setShareTitle(shareViewTitle)
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(true)
                        .show2();

            } else {
                shareDialog.build()
                        .setShareGrid(1, sttypes)
                        .setShareTitle(shareViewTitle)
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(true)
                        .show2();
            }
        } else {
            shareDialog.build()
                    .setShareType(1)
                    .setCancelable(true)
                    .setCanceledOnTouchOutside(true)
                    .show2();
        }
    }

    /**
     * Activity.runOnUiThread runs the block immediately when already on the UI thread, and
     * otherwise posts it.
     */
    public void runOnUi(Runnable runnable) {
        getActivity().runOnUiThread(runnable);
    }

    /**
     * Every reply to the page goes through this method as a "javascript:" URL loaded by the
     * activity.
     */
    public void loadJsUrl(String url) {
        getActivity().loadUrl(url);
    }

    public Window getWindow2() {
        return getActivity().getWindow();
    }

    public PackageManager getPackageManager2() {
        return getActivity().getPackageManager();
    }

    public void showToastMessage(String message) {
        getActivity().showToast(message);
    }


    public void startIntent(Intent intent) {
        getActivity().startActivity(intent);
    }

    public void deleteDatabase2(String name) {
        getActivity().deleteDatabase(name);
    }

    public File getFilesDirectory() {
        return getActivity().getFilesDir();
    }

    public X5WebViewActivity getActivity() {
        return activity;
    }

    public void setActivity(X5WebViewActivity activity) {
        this.activity = activity;
    }


    /**
     * The unchecked cast to T means that a wrong view type shows up as a ClassCastException at the
     * call site.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById2(int i) throws ClassCastException {
        return getActivity().$(i);
    }

    /**
     * EventBus delivers this on the main thread, and only to an instance registered with it. The
     * result is reported only while a payment is pending, for example
     * {"model":"pay","params":{...,"succ":true}}. payResult is cleared afterwards, so duplicate
     * events are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJsPayResult(JsPayResult jsPayResult) {
        Log.i("js-wechat-pay", "收到JS支付回调:" + JSONObject.toJSONString(jsPayResult));
        if (payResult != null) {
            payResult.setSucc(jsPayResult.isSuccess());
            JSONObject obj = new JSONObject();
            obj.put("model", "pay");
            obj.put("params", payResult);
            loadJsUrl("javascript:receiveAppMessage(" + obj.toJSONString() + ")");
            payResult = null;
        }
    }
}
