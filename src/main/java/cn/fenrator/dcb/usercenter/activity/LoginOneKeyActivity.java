/*
 * Runs one-tap phone-number login through the gateway auth SDK and falls back to the normal SMS
 * login route when that fails. onCreate reads the target route from the intent, configures the SDK
 * and its page in initAuthHelper, and asks for a token in startAuthLogin while a loading dialog
 * shows. tokenListener either hands the token to submitAccessCode or, depending on the error code,
 * finishes or redirects. On a successful server reply, handleLoginResponse stores the token,
 * profile and phone, then opens routeUrl. finish is overridden so the SDK page is closed about 100
 * ms later, just before the activity itself.
 */
package cn.fenrator.dcb.usercenter.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenrator.dcb.Statistics;
import cn.fenrator.dcb.common.activity.LoadingActivity;
import cn.fenrator.dcb.common.api.$API;
import cn.fenrator.dcb.common.event.FinishLoadingEvent;
import cn.fenrator.dcb.common.manager.ActivityStack;
import cn.fenrator.dcb.common.manager.AppConfigCache;
import cn.fenrator.dcb.common.manager.AuthTokenManager;
import cn.fenrator.dcb.common.manager.ProfileManager;
import cn.fenrator.dcb.common.model.AuthToken;
import cn.fenrator.dcb.common.model.BaseResp;
import cn.fenrator.dcb.common.utils.DeviceUtil;
import cn.fenrator.dcb.common.utils.StatusBarUtil;
import cn.fenrator.dcb.common.utils.RouterUtils;
import cn.fenrator.dcb.common.utils.StringValidator;
import cn.fenrator.dcb.common.utils.UrlUtils;
import cn.fenrator.dcb.common.widget.LoadingDialog;
import cn.fenrator.dcb.usercenter.api.UserApi;
import cn.fenrator.dcb.usercenter.push.PushTokenUploader;
import cn.fenrator.dcb.usercenter.vo.LoginResp;
import cn.fenrator.thirdparty.db.$SP;
import cn.fenrator.thirdparty.db.Phone;
import cn.fenrator.thirdparty.db.PhoneManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cmic.sso.sdk.activity.LoginAuthActivity;
import com.mobile.auth.gatewayauth.AuthRegisterViewConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.CustomInterface;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.InitResult;
import com.tencent.smtt.sdk.CookieManager;
import com.rallaria.router.RouterActivity;
import com.rallaria.router.RouterField;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.net.URLDecoder;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import org.apache.commons.lang3.StringUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;

@RouterActivity("login")
public class LoginOneKeyActivity extends Activity {

    /**
     * Static, so it is shared by every instance and read later by the redirect and success paths.
     * onCreate overwrites it from the intent's url query parameter. It is "" when that parameter
     * is absent, and then the fallback route ends in "url=" with nothing after it.
     */
    @RouterField("url")
    static String routeUrl = "";

    //申请权限时使用的请求码
    private int requestCode = 0;
    //权限申请回调接口
    public interface PermissionCallback {
        //权限通过回调
        void onGranted(boolean isAppOpened);

        //权限拒绝回调
        void onDenied(boolean isAppOpened);
    }
    /**
     * Maps each permission request code to the callback waiting for its result. It is created on
     * the first request, and an entry is removed once its result arrives.
     */
    private SparseArray<PermissionCallback> permissionCallbacks;

    private PhoneNumberAuthHelper authHelper;
    private TokenResultListener tokenListener;
    private TextView customView;
    /**
     * Stays null unless READ_PHONE_STATE was already granted when initAuthHelper ran. A null value
     * skips the 4G-capability redirect.
     */
    private InitResult authEnvResult;
    /**
     * Holds a parsed token only within one token callback. It is reset to "" right after
     * submitAccessCode, so the next callback again passes the isEmpty check.
     */
    String loginToken = "";
    /**
     * Lets the first onResume through. Any later resume, such as returning here from another
     * screen, finishes the activity.
     */
    boolean skipFirstResume = true;
    private String userPhone;
    private LoadingDialog loadingDialog;
    private boolean loadingEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // parseQuery's url value may be missing; defaultString turns null into "". The value is
        // kept as given and only URL-decoded when opened after a successful login.
        routeUrl = StringUtils.defaultString((String) UrlUtils.parseQuery(getIntent().getDataString()).get("url"));

        StatusBarUtil.setStatusBarFontIconDark(this, true);
        // initAuthHelper must run first: it creates authHelper and its listener, which
        // startAuthLogin uses to register the view and request the token.
        initAuthHelper();
        startAuthLogin();

        showLoading();
    }

    private void initAuthHelper() {
        tokenListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(final String tokenResult) {
                customView = null;
                // The handler starts activities and touches dialogs, so it runs on the UI thread
                // whatever thread the SDK calls back on.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Results whose text contains 唤起 are ignored; only other results reach the
                        // parse and submit steps.
                        if (!tokenResult.contains("唤起") && StringValidator.isEmpty(loginToken)) {
                            // In the narrow layout, the dialog is replaced by LoadingActivity,
                            // which the FinishLoadingEvent posted from finish is used to close.
                            if(!shouldUseWideLayout(LoginOneKeyActivity.this)) {
                                dismissLoading();
                                startActivity(new Intent(LoginOneKeyActivity.this, LoadingActivity.class));
                            }
                            try {
                                // If parsing fails, the exception is swallowed and loginToken
                                // stays "", so submitAccessCode is called with an empty access
                                // code.
                                HashMap obj = JSON.parseObject(tokenResult, HashMap.class);
                                loginToken = (String) obj.get("token");
                            } catch (Exception e) {
                            }
                            submitAccessCode(loginToken);
                            loginToken = "";
                        }
                    }
                });
            }

            @Override
            public void onTokenFailed(final String msg) {
                customView = null;


                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Codes are matched as substrings of the message, and the first matching
                        // branch wins. For example, a message containing both "-10007" and
                        // "-72932" takes this branch.
                        if (msg.contains("-10007")) {
                            ActivityStack.getInstance().finishByClass(LoginAuthActivity.class);
                            // Nulling authHelper makes quitAuthAndFinish skip quitAuthActivity,
                            // since the SDK's LoginAuthActivity was already closed through
                            // ActivityStack on the line above.
                            authHelper = null;
                            finish();
                        } else if (msg.contains("200020") || msg.contains("-72931")
                                || msg.contains("-72934")) {
                            // These codes close the login flow without opening any other login
                            // screen.
                            finish();
                        } else if (msg.contains("-72932") || msg.contains("-10001")) {

                            redirectToNormalLogin();


                        } else {
                            // Any unmatched code also falls back to the normal login route.
                            redirectToNormalLogin();
                        }
                    }
                });
            }
        };
        authHelper = PhoneNumberAuthHelper.getInstance(this, tokenListener);
        authHelper.setDebugMode(true);

        // 检查电话权限
        if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            // When a rationale should be shown, only a toast appears and nothing is requested.
            // authEnvResult then stays null.
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    this, Manifest.permission.READ_PHONE_STATE)
                    || ActivityCompat.shouldShowRequestPermissionRationale(
                    this, Manifest.permission.READ_PHONE_STATE)) {

                Toast.makeText(this, "缺少电话权限,不能使用一键登录", Toast.LENGTH_SHORT).show();
            } else {

                // When this requests permission on API 23+, onGranted runs later from
                // onRequestPermissionsResult, after the check below has already seen a null
                // authEnvResult. Below API 23, onDenied runs at once.
                checkAndRequestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_STATE}, new PermissionCallback() {
                    @Override
                    public void onGranted(boolean isAppOpened) {
                        authEnvResult = authHelper.checkAuthEnvEnable();
                    }

                    @Override
                    public void onDenied(boolean isAppOpened) {
                        Toast.makeText(LoginOneKeyActivity.this, "请允许相关权限", Toast.LENGTH_LONG).show();
                    }
                });


            }
        } else {

            authEnvResult = authHelper.checkAuthEnvEnable();
        }


        // Redirects only when the environment check ran and reported 4G auth unavailable; a null
        // result lets setup continue.
        if (authEnvResult != null && !authEnvResult.isCan4GAuth()) {
            redirectToNormalLogin();
            return;
        }

        // The switch-login offset is this value plus 15: 380 gives 395, and the wide layout's 440
        // gives 455.
        int switchAccOffsetY = 380;// 切换其它登录方式

        if(shouldUseWideLayout(LoginOneKeyActivity.this)){
            switchAccOffsetY = 440;
        }


        // The privacy checkbox starts checked or unchecked from the stored isAgreed preference.
        // Both agreement links come from AppConfigCache.
        authHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                // 状态栏
                .setStatusBarColor(Color.parseColor("#ffffffff"))
                .setLightColor(true)

                // 导航栏
                .setNavColor(Color.parseColor("#ffffffff"))
                .setNavText("免密登录")
                .setNavTextColor(Color.parseColor("#ff000000"))
                .setNavTextSize(18)
                .setNavReturnScaleType(ImageView.ScaleType.FIT_CENTER)
                .setNavReturnImgPath("left_arrowback")
                .setNavReturnImgWidth(60)
                .setNavReturnImgHeight(25)


                // logo
                .setLogoImgPath("icon_onekey")
                .setLogoWidth(96)
                .setLogoHeight(105)
                .setLogoOffsetY(80)

                //电话号码
                .setNumberColor(Color.parseColor("#ff465166"))
                .setNumberSize(20)
                .setNumFieldOffsetY(226)

                //登录按钮
                .setLogBtnText("立即登录")
                .setLogBtnTextColor(Color.parseColor("#ffffffff"))
                .setLogBtnTextSize(17)
                .setLogBtnBackgroundPath("shape_retangle_bg_normal4")
                //其他登录方式
                .setSwitchAccText("其他方式登录")
                .setSwitchAccTextColor(Color.parseColor("#A5AAB3"))
                .setSwitchAccTextSize(14)
                .setSwitchOffsetY(switchAccOffsetY + 15)

                //隐私协议
                .setAppPrivacyOne("示例服务协议", AppConfigCache.getUserAgreementUrl())
                .setAppPrivacyTwo("隐私协议", AppConfigCache.getPrivacyUrl())
                .setSloganText(" ")
                .setPrivacyState($SP.$("isAgreed").getBooleanValue())
                .setCheckboxHidden(false)
                .setCheckedImgPath("onekey_checked")
                .setUncheckedImgPath("onekey_check")
                .create());
    }

    /**
     * Registers customView on the SDK page under the id "my_tv" with a no-op click handler. It
     * then requests the token with a 5000 timeout argument; the result arrives in tokenListener.
     */
    public void startAuthLogin() {
        // The view has to exist before registration, because the config builder takes this
        // reference.
        createCustomView();
        authHelper.addAuthRegistViewConfig("my_tv", new AuthRegisterViewConfig.Builder()
                .setView(customView)
                .setRootViewId(0)
                .setCustomInterface(new CustomInterface() {
                    @Override
                    public void onClick(Context context) {
                    }
                })
                .build());

        authHelper.getLoginToken(5000);
    }

    private void createCustomView() {
        customView = new TextView(this);
        RelativeLayout.LayoutParams serviceLayoutParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Left margin 20dp and top margin −20dp, converted to pixels, shift the view up over the
        // element above it.
        serviceLayoutParam.setMargins(rxgalleryfinal.utils.DisplayUtils.dip2px(20.0F), rxgalleryfinal.utils.DisplayUtils.dip2px(-20.0F), 0, 0);
        customView.setBackgroundColor(Color.RED);
        customView.setTextColor(0xff999999);
        customView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        customView.setLayoutParams(serviceLayoutParam);
    }

    /**
     * Posts the access code as JSON to the one-click verification API. The request runs on the IO
     * scheduler and its result is handled on the main thread. Any non-success status or network
     * error ends in fallbackToSmsLogin.
     */
    public void submitAccessCode(final String accessCode) {
        JSONObject postBody = new JSONObject();
        postBody.put("accessCode", accessCode);
        // phoneNumber is sent empty; the server reply supplies the phone through the profile.
        postBody.put("phoneNumber", "");
        postBody.put("registrationId", $SP.$("push_token").getValue());
        postBody.put("deviceId", DeviceUtil.getDeviceId(this));
        $SP spDataMap = $SP.$("newUserEnter");
        // userSource is only sent when a non-empty newUserEnter value is stored. The success path
        // clears it after sync.
        if (spDataMap != null && StringValidator.isNotEmpty(spDataMap.getValue())) {
            postBody.put("userSource", spDataMap.getValue());
        }

        RequestBody rb = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), postBody.toJSONString());
        $API.createDcbService(UserApi.class).verifyOneClickMobile(rb)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LoginResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(LoginResp resp) {
                        ClipboardManager clipboardManager =
                                (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        // The clipboard is cleared on every reply, before the status is checked.
                        clipboardManager.setText("");
                        if (resp.getStatus() != BaseResp.SUCC) {
                            fallbackToSmsLogin();
                        } else {
                            // The phone number from the server profile is kept in userPhone and
                            // attached to the saved token.
                            userPhone = resp.getData().getProfile().getPhone();
                            handleLoginResponse(resp, userPhone);
                        }
                    }


                    @Override
                    public void onError(Throwable e) {
                        // 网络请求出错
                        fallbackToSmsLogin();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Saves the login state for a successful reply; for a non-success reply it only shows the
     * server's message.
     */
    private void handleLoginResponse(LoginResp resp, String phoneNum) {

        if (resp.getStatus() != BaseResp.SUCC) {
            Toast.makeText(LoginOneKeyActivity.this, resp.getMsg(), Toast.LENGTH_LONG).show();
        } else if (resp.getStatus() == BaseResp.SUCC) {
            // The flag and the cookie removal below drop any web session left from a previous
            // account before the new token is saved.
            $SP.$("clearWebViewCache", "true");

            AuthToken authToken = resp.getData().getToken();
            String userLog = resp.getData().getUserLog();

            CookieManager.getInstance().removeSessionCookie();
            CookieManager.getInstance().removeAllCookie();

            authToken.setPhoneNum(phoneNum);

            AuthTokenManager.getInstance().saveUserToken(authToken);

            try {
                // Profile storage, phone record, push-token upload, route opening and finish all
                // wait for onSynced. newUserEnter is cleared only after finish has been called.
                AuthTokenManager.getInstance().syncUserLog(authToken.getToken(), userLog, new AuthTokenManager.SyncCallback() {
                    @Override
                    public void onSynced() {
                        ProfileManager.getInstance().setProfile(resp.getData().getProfile());
                        Phone user = new Phone();
                        user.setPhoneNum(phoneNum);
                        PhoneManager.getInstance().saveOrUpdate(user);
                        PushTokenUploader.uploadPushToken();
                        Toast.makeText(LoginOneKeyActivity.this, "登录成功", Toast.LENGTH_LONG).show();
                        if (!StringValidator.isEmpty(routeUrl)) {
                            // routeUrl is URL-decoded only here, at the point it is opened.
                            RouterUtils.openRouterUrl(LoginOneKeyActivity.this, URLDecoder.decode(routeUrl));
                        }
                        finish();

                        $SP.$("newUserEnter", "");
                    }
                });
            } catch (Exception e) {
                // Reports the caught exception to Statistics using the static join-point
                // descriptor built in initJoinPoints, then prints it.
                Statistics.aspectOf().anyFuncThrows(Factory.makeJP(joinPointAuthException, this, e));
                e.printStackTrace();
            }


            // This runs right after syncUserLog is called, without waiting for onSynced. Resetting
            // the value to " " counts as empty next time because the check trims it.
            if (!StringValidator.isEmpty($SP.$("h5TargetUrl").getValue().trim())) {
                com.rallaria.router.Router.startActivity(this, $SP.$("h5TargetUrl").getValue().toString());
                $SP.$("h5TargetUrl", " ");
            }

        }
    }


    /**
     * Same route as redirectToNormalLogin, but it first tells the user that one-tap login failed.
     * routeUrl is appended as-is.
     */
    private void fallbackToSmsLogin() {
        dismissLoading();
        Toast.makeText(LoginOneKeyActivity.this, "一键登录失败，请使用短信验证码登录", Toast.LENGTH_LONG).show();

        com.rallaria.router.Router.startActivity(LoginOneKeyActivity.this, "dcb://loginNormal?url=" + routeUrl);
        finish();
    }
    /**
     * Descriptors passed with caught throwables to Statistics.aspectOf().anyFuncThrows, one for
     * each catch site in this class.
     */
    private static JoinPoint.StaticPart joinPointAuthException = null;
    private static JoinPoint.StaticPart joinPointLoadingThrowable = null;
    private static JoinPoint.StaticPart joinPointDismissThrowable = null;

    private static void initJoinPoints() {
        Factory factory = new Factory("LoginOneKeyActivity.java", LoginOneKeyActivity.class);
        joinPointAuthException = factory.makeSJP("method-call", factory.makeMethodSig("1", "printStackTrace", "java.lang.Exception", "", "", "", "void"), 393);
        joinPointLoadingThrowable = factory.makeSJP("method-call", factory.makeMethodSig("1", "printStackTrace", "java.lang.Throwable", "", "", "", "void"), 522);
        joinPointDismissThrowable = factory.makeSJP("method-call", factory.makeMethodSig("1", "printStackTrace", "java.lang.Throwable", "", "", "", "void"), 536);
    }

    static {
        // Runs at class load, so the descriptors are set before any catch block can use them.
        initJoinPoints();
    }

    /**
     * Hides the loading dialog before leaving, since finish only closes the activity after a
     * delay.
     */
    private void redirectToNormalLogin() {
        dismissLoading();

        com.rallaria.router.Router.startActivity(this, "dcb://loginNormal?url=" + routeUrl);

        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (skipFirstResume) {
            skipFirstResume = false;
        } else {
            finish();
        }
    }

    /**
     * 检查各项权限开关并在需要的时候授权
     *
     * @param permissions          需要申请权限列表
     * @param permissionCallback   授权结果
     */
    protected void checkAndRequestPermissions(String[] permissions, PermissionCallback permissionCallback) {
        // A permission counts as granted when checkSelfPermission returns 0 (PERMISSION_GRANTED).
        // A single denied entry sets perState to −1.
        int perState = 0;
        //    检查权限开关
        for (String permission : permissions) {
            //                判断权限是否打开
            int result = ContextCompat.checkSelfPermission(this, permission);
            if (result != 0) {
                perState = -1;
            }
        }

        if (perState == 0 && permissionCallback != null) {
            permissionCallback.onGranted(false);
        } else {
            //            android6.0以下默认权限打开
            if (Build.VERSION.SDK_INT >= 23) {
                if (permissionCallbacks == null) {
                    permissionCallbacks = new SparseArray<>();

                }
                // The code is used and then incremented: the first request uses 0, the next uses
                // 1. This way, concurrent requests keep separate callbacks.
                permissionCallbacks.put(requestCode, permissionCallback);
                requestPermissions(permissions, requestCode++);

            } else {
                if (permissionCallback != null) {
                    permissionCallback.onDenied(false);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int code, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(code, permissions, grantResults);
        // Results for codes that have no stored callback are ignored.
        if (permissionCallbacks == null) {
            return;
        }
        PermissionCallback callback = permissionCallbacks.get(code);
        if (callback == null) {
            return;
        }
        // Removing the entry makes each callback fire at most once per request.
        permissionCallbacks.remove(code);
        // An empty result array, as when the request is interrupted, counts as denied. Otherwise
        // every entry must be granted; for example [0, −1] leads to onDenied.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            callback.onGranted(false);
        } else {
            callback.onDenied(false);
        }
    }

    @Override
    public void finish() {
        // FinishLoadingEvent is posted only in the narrow layout, the only case where
        // LoadingActivity was started.
        if(!shouldUseWideLayout(LoginOneKeyActivity.this))
        EventBus.getDefault().post(new FinishLoadingEvent());
        // Delays the real close by 100 ms via a Handler on the calling thread's looper;
        // quitAuthAndFinish does the actual work.
        new Handler().postDelayed(() -> quitAuthAndFinish(), 100);
    }

    private void quitAuthAndFinish() {
        // authHelper is null after the −10007 branch, so the SDK page is only closed when it was
        // not already finished.
        if(authHelper != null) {
            authHelper.quitAuthActivity();
        }
        super.finish();
    }

    public boolean isLoadingEnabled() {
        return loadingEnabled;
    }

    /**
     * Creates the dialog on first use and does nothing if it is already showing. Any throwable
     * from show is reported to Statistics instead of being rethrown.
     */
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, isLoadingEnabled());
        }

        if (loadingDialog != null && !loadingDialog.isShowing()) {
            try {
                loadingDialog.show();
            } catch (Throwable e) {
                Statistics.aspectOf().anyFuncThrows(Factory.makeJP(joinPointLoadingThrowable, this, e));
                e.printStackTrace();
            }
        }
    }

    /**
     * Does nothing if the dialog was never created or is already hidden. Failures are reported
     * like in showLoading.
     */
    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            try {
                loadingDialog.dismiss();
            } catch (Throwable e) {
                Statistics.aspectOf().anyFuncThrows(Factory.makeJP(joinPointDismissThrowable, this, e));
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true for every context, so callers take the wide-layout paths: offset 440, no
     * LoadingActivity and no FinishLoadingEvent.
     */
    public boolean shouldUseWideLayout(Context mTargetCon){
        return true;
    }

}
