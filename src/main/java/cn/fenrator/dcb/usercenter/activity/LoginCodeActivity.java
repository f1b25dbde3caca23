/*
 * Runs the SMS-code login screen. The phone number comes from the stored preference tempPhoNum,
 * and the only edit field takes the code the user types. Opening the screen starts a 60-second
 * resend countdown; its canResend flag gates both the SMS resend and the voice-code request, and
 * each send that goes through restarts it via resendRunnable. The commit button calls
 * loginUsePhone, which validates input and builds the JSON body. requestLoginCode then subscribes,
 * toggles canCommit and loginInFlight around the call, and passes the reply to handleLoginResult,
 * which stores the session and closes the login screens.
 */
package cn.fenrator.dcb.usercenter.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenrator.dcb.common.activity.ActiveCheckBaseActivity;
import cn.fenrator.dcb.common.api.$API;
import cn.fenrator.dcb.common.dialog.ConfirmDialog;
import cn.fenrator.dcb.common.manager.ActivityHelper;
import cn.fenrator.dcb.common.manager.AuthTokenManager;
import cn.fenrator.dcb.common.manager.ProfileManager;
import cn.fenrator.dcb.common.model.AuthToken;
import cn.fenrator.dcb.common.model.BaseResp;
import cn.fenrator.dcb.common.utils.DeviceUtil;
import cn.fenrator.dcb.common.utils.RouterUtils;
import cn.fenrator.dcb.common.utils.StringValidator;
import cn.fenrator.dcb.common.utils.UrlUtils;
import cn.fenrator.dcb.common.widget.LoadingDialog2;
import cn.fenrator.dcb.usercenter.api.UserApi;
import cn.fenrator.dcb.usercenter.model.ValidateCodeInfo;
import cn.fenrator.dcb.usercenter.push.PushTokenUploader;
import cn.fenrator.dcb.usercenter.vo.LoginResp;
import cn.fenrator.dcb.usercenter.vo.ValidateCodeResp;
import cn.fenrator.thirdparty.db.$SP;
import cn.fenrator.thirdparty.db.DataMapUtil;
import cn.fenrator.thirdparty.db.Phone;
import cn.fenrator.thirdparty.db.PhoneManager;
import cn.fenrator.useraccount.R;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.tencent.smtt.sdk.CookieManager;
import com.rallaria.router.RouterActivity;
import com.rallaria.router.RouterField;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.net.URLDecoder;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import qiu.niorgai.StatusBarCompat;

/**
 * Registered with the router as loginCode; context, showToast, showKeyboard, bindToLifecycle and
 * the $ request helper used below are inherited through ActiveCheckBaseActivity.
 */
@RouterActivity("loginCode")
public class LoginCodeActivity extends ActiveCheckBaseActivity {

    /**
     * Shows the masked phone number the code was sent to.
     */
    private TextView phoneTipView;
    /**
     * Takes the verification code the user types, not the phone number; loginUsePhone reads it as
     * codeEdit.
     */
    private EditText phoneEdit;
    private TextView resendView;
    private TextView notReceiveView;

    private RelativeLayout commitLayout;
    private TextView getCodeView;
    private ImageView loadingView;
    private Animation rotateAnimation;
    private ImageView clearPhoneView;
    /**
     * Number read from tempPhoNum in startLivenessActivity; resend, voice code and login all use
     * this value, never the edit field.
     */
    private String phoneNumber;
    private Runnable resendRunnable;
    /**
     * Seconds left before resending is allowed; it also fills the too-frequent toast of the
     * voice-code dialog.
     */
    private int countdownSeconds;
    /**
     * False while a countdown runs; both resend paths return early until the countdown reaches
     * zero.
     */
    private boolean canResend;
    /**
     * Router target opened after a successful login; onCreate replaces the injected value with the
     * url query parameter of the intent data, and it is URL-decoded before routing.
     */
    @RouterField("url")
    String url = "";
    /**
     * canCommit gates the commit click; loginInFlight is true from subscription until the login
     * request errors or completes, so typing during a request cannot re-enable committing.
     */
    private boolean canCommit = false;
    private boolean loginInFlight = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // White status bar plus the light-status-bar flag makes the status icons draw dark on that
        // background.
        StatusBarCompat.setStatusBarColor(this, Color.WHITE);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        super.onCreate(savedInstanceState);
        // 获取到url
        url = (String) UrlUtils.parseQuery(getIntent().getDataString()).get("url");
        setContentView(R.layout.activity_login_code);
        // Views must be bound here before setListen attaches listeners; this call also starts the
        // first countdown, so resending is blocked as soon as the screen opens.
        startLivenessActivity();
        setListen();
        // Focus and keyboard are requested 500 ms after creation, posted on the code field's own
        // queue, rather than immediately.
        phoneEdit.postDelayed(() -> {
            getMotionList();
        }, 500);
    }

    /**
     * Focuses the code field and asks for the soft keyboard so the code can be typed at once.
     */
    private void getMotionList() {
        phoneEdit.requestFocus();
        phoneEdit.setFocusableInTouchMode(true);
        phoneEdit.performClick();
        showKeyboard(phoneEdit);
    }

    /**
     * Binds the views, reads the stored phone number and starts the resend countdown; it must run
     * after setContentView and before setListen.
     */
    private void startLivenessActivity() {
        phoneTipView = (TextView) findViewById(R.id.txPhoneTip);
        phoneEdit = (EditText) findViewById(R.id.etPhone);
        resendView = (TextView) findViewById(R.id.txRepent);
        notReceiveView = (TextView) findViewById(R.id.txNotReceive);
        commitLayout = (RelativeLayout) findViewById(R.id.rlCommit);
        getCodeView = (TextView) findViewById(R.id.txGetCode);
        loadingView = (ImageView) findViewById(R.id.imgLoading);
        clearPhoneView = (ImageView) findViewById(R.id.ibClearPhone);

        //取手机号码
        String phoneStr = $SP.$("tempPhoNum").getValue();
        phoneNumber = phoneStr;
        // Only values longer than 10 characters are masked: 13812345678 shows as 138****5678
        // (first three characters, four stars, then from index 7). Shorter values leave the
        // layout's own tip text.
        if (phoneStr.length() > 10) {
            // 隐藏号码中间四位
            String result = phoneStr.substring(0, 3) + "****" + phoneStr.substring(7);
            phoneTipView.setText("我们已向" + result + "发送短信验证码，请在下方输入");
        }
        // Kept as a field so both send callbacks can restart the same countdown after a send.
        resendRunnable = () -> getOutputType();
        resendRunnable.run();
    }

    /**
     * The first tick fires after one second and shows 60; each tick shows the value and then
     * decrements. The label therefore runs from 60 down to 1, and the tick at about 61 seconds,
     * seeing 0, re-enables resending and resets the counter to 60 for the next run.
     */
    private void getOutputType() {
        countdownSeconds = 60;
        canResend = false;
        resendView.setClickable(false);
        resendView.setTextColor(ContextCompat.getColor(context, R.color.actionsheet_gray));
        resendView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (countdownSeconds > 0) {
                    resendView.setText(countdownSeconds + " 秒后可重新发送");
                    // Rescheduling comes before the decrement, so the label always shows the value
                    // as it was before this tick.
                    resendView.postDelayed(this, 1000);
                    countdownSeconds--;
                } else {
                    canResend = true;
                    resendView.setText("重新发送");
                    resendView.setClickable(true);
                    resendView.setTextColor(Color.parseColor("#1E6BFF"));
                    countdownSeconds = 60;
                }
            }
        }, 1000);
    }

    /**
     * Attaches listeners for the voice-code dialog, SMS resend, code-field changes, commit and
     * clear; it relies on startLivenessActivity having bound the views.
     */
    public void setListen() {
        notReceiveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneEdit.getText().toString();
                new ConfirmDialog(context, "获取语音验证码", "语音验证码将通过拨打电话的形式发送给您，是否接听？", "确认接听", "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The voice request shares the SMS countdown; with 45 seconds left the
                        // toast reads 请45s后重试.
                        if (!canResend) {
                            showToast("验证码获取过于频繁，请" + countdownSeconds + "s后重试");
                            return;
                        }
                        // Type 03 is the same value the SMS resend sends; only the endpoint
                        // differs.
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("validateCodeType", "03");
                        jsonObject.put("phone", phoneNumber);
                        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
                        $($API.$(UserApi.class).sendVoiceSms(requestBody), resp -> {
                            onSendSuccess(resp);
                        }, true);
                    }

                    // Restarts the countdown without checking the response status, unlike the SMS
                    // path.
                    private void onSendSuccess(Object resp) {
                        showToast("发送成功");
                        resendRunnable.run();
                    }
                });
            }

        });

        resendView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Ignored while the countdown runs; the view is also unclickable then.
                if (!canResend) {
                    return;
                }
                final String phone = phoneNumber;
                // phoneNumber comes from storage, so this fails only when the stored value is not
                // 11 characters; focus then moves to the code field.
                if (phone.length() != 11) {
                    Toast.makeText(LoginCodeActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                    phoneEdit.requestFocus();
                    return;
                }

                ValidateCodeInfo validateCodeInfo = new ValidateCodeInfo();
                validateCodeInfo.setPhone(phone);
                validateCodeInfo.setValidateCodeType("03");
                // Serialized with Gson from ValidateCodeInfo, while the voice path builds a
                // fastjson object by hand.
                String jsonStr = new Gson().toJson(validateCodeInfo);
                RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);
                $API.createDcbService(UserApi.class).sendFourDigitsSms(requestBody)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(LoginCodeActivity.this.<ValidateCodeResp>bindToLifecycle())
                        .subscribe(new Observer<ValidateCodeResp>() {

                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(ValidateCodeResp respResult) {
                                showResult(respResult);
                            }

                            @Override
                            public void onError(Throwable e) {
                                Toast.makeText(LoginCodeActivity.this, "验证码发送失败，请稍后重试", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onComplete() {
                            }

                            // The server message is shown for every reply; only a SUCC status
                            // restarts the countdown, so after a failure resending stays allowed.
                            public void showResult(ValidateCodeResp respResult) {
                                Toast.makeText(LoginCodeActivity.this, respResult.getMsg(), Toast.LENGTH_SHORT).show();
                                if (respResult.getStatus() == BaseResp.SUCC) {
                                    resendRunnable.run();
                                }
                            }
                        });
            }
        });

        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field greys out and disables the commit button and stops any spinner;
                // non-empty text enables it.
                int textsize = s.toString().length();
                if (textsize == 0) {
                    commitLayout.setBackgroundResource(R.drawable.shape_round8_gray);
                    loadingView.clearAnimation();
                    loadingView.setVisibility(View.INVISIBLE);
                    getCodeView.setVisibility(View.VISIBLE);
                    commitLayout.setEnabled(false);
                    getCodeView.setTextColor(0xffA7AEBC);
                } else {
                    // Editing during a request must not re-enable committing; onError or
                    // onComplete restores canCommit.
                    canCommit = !loginInFlight;
                    commitLayout.setEnabled(true);
                    commitLayout.setBackgroundResource(R.drawable.btn_bg_organge);
                    getCodeView.setTextColor(0xffffffff);
                }
                // The clear button is visible only while the field has text.
                clearPhoneView.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        commitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The disabled layout blocks clicks on an empty field; this flag also blocks them
                // while a request is in flight.
                if (!canCommit) {
                    return;
                }
                // Sends the stored number together with the typed code.
                loginUsePhone(phoneNumber, phoneEdit);
            }

        });

        clearPhoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneEdit.setText("");
            }
        });
    }

    /**
     * Validates in order: the phone must be 11 characters starting with 1, then the code must be
     * non-empty, then 4 to 8 characters long. Each failure shows a toast, focuses the edit field
     * and sends nothing; a 3-character code, for example, gives 请输入正确的短信验证码.
     */
    public void loginUsePhone(String phone, EditText codeEdit) {
        String loginCode = codeEdit.getText().toString();
        if (phone.length() == 11 && phone.startsWith("1")) {
            if (loginCode.equals("")) {
                Toast.makeText(LoginCodeActivity.this, "请输入登录验证码", Toast.LENGTH_SHORT).show();
                codeEdit.requestFocus();
                return;
            } else {
                if (loginCode.length() <= 8 && loginCode.length() >= 4) {
                    final JSONObject jsonObject = new JSONObject();
                    jsonObject.put("phone", phone);
                    jsonObject.put("verification", loginCode);
                    // registrationId and deviceId go with every login request.
                    jsonObject.put("registrationId", DataMapUtil.readRegistrationID());
                    jsonObject.put("deviceId", DeviceUtil.getDeviceId(this));
                    // userSource is added only when newUserEnter holds a non-empty value, and that
                    // value is also shown as a toast.
                    $SP newUserSp = $SP.$("newUserEnter");
                    if (newUserSp != null && StringValidator.isNotEmpty(newUserSp.getValue())) {
                        jsonObject.put("userSource", newUserSp.getValue());
                        showToast(newUserSp.getValue());
                    }
                    RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
                    // The request is only built here; requestLoginCode subscribes to it.
                    requestLoginCode(phone, $API.createDcbService(UserApi.class).loginBySms(requestBody));
                } else {
                    Toast.makeText(LoginCodeActivity.this, "请输入正确的短信验证码", Toast.LENGTH_SHORT).show();
                    codeEdit.requestFocus();
                }
            }
        } else {
            Toast.makeText(LoginCodeActivity.this, R.string.pleaseInputCorectPhoneNum, Toast.LENGTH_SHORT).show();
            phoneEdit.requestFocus();
        }
    }

    /**
     * Runs the call on an io thread and delivers results on the main thread, bound to the
     * lifecycle. onSubscribe locks committing and shows the spinner, onNext handles the reply, and
     * onError or onComplete undo the lock.
     */
    protected void requestLoginCode(final String phone, Observable<LoginResp> observable) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(LoginCodeActivity.this.<LoginResp>bindToLifecycle())
                .subscribe(new Observer<LoginResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        canCommit = false;
                        loginInFlight = true;
                        loadingView.setVisibility(View.VISIBLE);
                        getCodeView.setVisibility(View.GONE);
                        rotateAnimation = AnimationUtils.loadAnimation(LoginCodeActivity.this, R.anim.roraterepeat);
                        loadingView.startAnimation(rotateAnimation);
                    }

                    @Override
                    public void onNext(LoginResp loginResp) {
                        onResult(loginResp);
                    }

                    public void onResult(LoginResp resp) {
                        ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).setText("");
                        handleLoginResult(resp, phone);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors show nothing to the user; they restore the button and spinner and
                        // dismiss LoadingDialog2.
                        loginInFlight = false;
                        canCommit = true;
                        loadingView.clearAnimation();
                        loadingView.setVisibility(View.INVISIBLE);
                        getCodeView.setVisibility(View.VISIBLE);
                        e.printStackTrace();
                        LoadingDialog2.dismissLoading();
                    }

                    @Override
                    public void onComplete() {
                        // Runs after onNext, so a rejected login leaves the button enabled for
                        // another try.
                        loginInFlight = false;
                        canCommit = true;
                        loadingView.clearAnimation();
                        loadingView.setVisibility(View.INVISIBLE);
                        getCodeView.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * A non-SUCC status shows the server message and stops. On success it flags clearWebViewCache,
     * drops all cookies and saves the token tagged with the phone; the remaining steps are left to
     * the syncUserLog callback.
     */
    private void handleLoginResult(LoginResp resp, final String phone) {
        if (resp.getStatus() != BaseResp.SUCC) {
            Toast.makeText(LoginCodeActivity.this, resp.getMsg(), Toast.LENGTH_LONG).show();
            return;
        }
        if (resp.getStatus() == BaseResp.SUCC) {
            $SP.$("clearWebViewCache", "true");
            AuthToken authToken = resp.getData().getToken();
            String userLog = resp.getData().getUserLog();
            // Cookies are removed before the new token is saved, so no cookie from an earlier
            // session is kept.
            CookieManager.getInstance().removeSessionCookie();
            CookieManager.getInstance().removeAllCookie();
            authToken.setPhoneNum(phone);
            AuthTokenManager.getInstance().saveUserToken(authToken);
            try {
                // Profile, phone record, push token upload and routing happen only in onSynced. An
                // exception thrown by this call is printed, and the h5TargetUrl check below still
                // runs.
                AuthTokenManager.getInstance().syncUserLog(authToken.getToken(), userLog, new AuthTokenManager.SyncCallback() {
                    @Override
                    public void onSynced() {
                        //登录
                        ProfileManager.getInstance().setProfile(resp.getData().getProfile());
                        Phone phoneObj = new Phone();
                        phoneObj.setPhoneNum(phone);
                        PhoneManager.getInstance().saveOrUpdate(phoneObj);
                        PushTokenUploader.uploadPushToken();
                        Toast.makeText(LoginCodeActivity.this, "登录成功", Toast.LENGTH_LONG).show();
                        // With an empty url, routing is skipped and the screen still closes.
                        if (!StringValidator.isEmpty(url)) {
                            RouterUtils.openRouterUrl(context, URLDecoder.decode(url));
                        }
                        // Closes the other login screens along with this one.
                        ActivityHelper.finishActivity(LoginNewActivity.class);
                        ActivityHelper.finishActivity(LoginPasswordActivity.class);
                        ActivityHelper.finishActivity(LoginFaceActivity.class);
                        finish();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            //H5目标地址跳转
            if (!StringValidator.isEmpty($SP.$("h5TargetUrl").getValue().trim())) {
                com.rallaria.router.Router.startActivity(LoginCodeActivity.this, $SP.$("h5TargetUrl").getValue().toString());
                $SP.$("h5TargetUrl", " ");
                ActivityHelper.finishActivity(LoginNewActivity.class);
                finish();
            }
        }
    }
}
