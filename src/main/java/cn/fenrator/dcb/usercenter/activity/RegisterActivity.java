/*
 * Drives the phone-number registration screen: it binds the form views, restores a half-typed
 * phone number, requests an SMS or voice verification code, and posts the registration. Every
 * click goes through onClick, which dispatches by view id to the code request, the voice-code
 * dialog, the submit path or simple field actions. A successful code request starts a 60-second
 * countdown in which a Timer thread posts to countdownHandler, which updates the get-code button
 * on the main thread. A successful registration saves the returned token and syncs the user log;
 * the sync callback then stores the profile and phone before opening the main screen and
 * finishing.
 */
package cn.fenrator.dcb.usercenter.activity;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenrator.dcb.common.UrlConfig;
import cn.fenrator.dcb.common.activity.BaseActivity;
import cn.fenrator.dcb.common.api.$API;
import cn.fenrator.dcb.common.dialog.ConfirmDialog;
import cn.fenrator.dcb.common.manager.AppConfigCache;
import cn.fenrator.dcb.common.manager.AuthTokenManager;
import cn.fenrator.dcb.common.manager.ProfileManager;
import cn.fenrator.dcb.common.model.AuthToken;
import cn.fenrator.dcb.common.model.BaseResp;
import cn.fenrator.dcb.common.utils.DeviceUtil;
import cn.fenrator.dcb.common.utils.StringValidator;
import cn.fenrator.dcb.usercenter.api.UserApi;
import cn.fenrator.dcb.usercenter.model.RegisterInfo;
import cn.fenrator.dcb.usercenter.model.ValidateCodeInfo;
import cn.fenrator.dcb.usercenter.vo.LoginResp;
import cn.fenrator.dcb.usercenter.vo.ValidateCodeResp;
import cn.fenrator.thirdparty.db.$SP;
import cn.fenrator.thirdparty.db.DataMapUtil;
import cn.fenrator.thirdparty.db.Phone;
import cn.fenrator.thirdparty.db.PhoneManager;
import cn.fenrator.useraccount.R;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.rallaria.router.RouterActivity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * @description: 注册
 **/
@RouterActivity("register")
public class RegisterActivity extends BaseActivity {



    /**
     * Form views, assigned once by bindViews; they stay null until onCreate has run it, so no
     * listener or handler may touch them before then.
     */
    ImageButton backButton;
    TextView forgotPasswordView;
    EditText phoneEdit;
    ImageButton clearPhoneButton;
    EditText validateCodeEdit;
    TextView getCodeButton;
    EditText passwordEdit;
    ImageButton clearPasswordButton;
    ImageButton togglePasswordButton;
    Button submitButton;
    TextView protocolTip;
    EditText promotionEdit;
    TextView whyButton;

    /**
     * Looks up each form view by its layout id; it must run after setContentView, as onCreate
     * does, or the lookups find nothing.
     */
    private void bindViews() {
        backButton = findViewById(R.id.ibLeft);
        forgotPasswordView = findViewById(R.id.tvRight);
        phoneEdit = findViewById(R.id.edPhoneNum);
        clearPhoneButton = findViewById(R.id.ibClearPhoneMumEditText);
        validateCodeEdit = findViewById(R.id.edValidateCode);
        getCodeButton = findViewById(R.id.btnGetValidateCode);
        passwordEdit = findViewById(R.id.edPassword);
        clearPasswordButton = findViewById(R.id.ibClearPasswordEditText);
        togglePasswordButton = findViewById(R.id.ibSwitchPasswordInputTypeForRegister);
        submitButton = findViewById(R.id.btnSubmit);
        protocolTip = findViewById(R.id.tvViewDcbProtocolTip);
        promotionEdit = findViewById(R.id.edPromotion);
        whyButton = (TextView) findViewById(R.id.btnWhy);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        qiu.niorgai.StatusBarCompat.setStatusBarColor(this, Color.WHITE);
        // bindViews has to come before initData and setListener, both of which dereference the
        // bound views.
        bindViews();
        // Registers these ids for click handling; each one is matched in onClick, so a new
        // clickable view needs its id added here and a branch there.
        OnClick(R.id.ibLeft, R.id.ibClearPhoneMumEditText, R.id.btnGetValidateCode,
                R.id.ibClearPasswordEditText, R.id.ibSwitchPasswordInputTypeForRegister,
                R.id.btnSubmit , R.id.tvRight , R.id.btnWhy, R.id.tvViewDcbProtocolTip);

        initData();
        setListener();
        // The Timer is created last; startCountdown and countdownHandler cancel and replace it,
        // and onDestroy cancels whichever instance is current.
        timer = new Timer();
    }

    /**
     * Tracks whether the password is shown in plain text; the toggle branch of onClick flips it
     * after picking the transformation.
     */
    private boolean passwordVisible = false;
    /**
     * Runs the countdown ticks on its own background thread; a cancelled Timer cannot schedule
     * again, which is why every restart swaps in a new instance.
     */
    private Timer timer;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the background tick thread so no more messages reach countdownHandler after the
        // screen is gone.
        timer.cancel();
    }

    @Override
    public void initData() {
        // Both clear buttons start hidden; the focus listeners in setListener show each one only
        // while its field has focus.
        clearPasswordButton.setVisibility(View.INVISIBLE);
        clearPhoneButton.setVisibility(View.INVISIBLE);

        // Restores the phone number that the text watcher saved on each change and moves the
        // cursor to its end; with an 11-digit saved value the selection index is 11.
        $SP sp = $SP.$("tempPhoNum");
        if (sp != null) {
            String phoNum = sp.getValue();
            phoneEdit.setText(phoNum);
            phoneEdit.setSelection(phoNum.length());
        }

    }

    @Override
    public void setListener() {

        phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    clearPhoneButton.setVisibility(View.VISIBLE);
                } else {
                    clearPhoneButton.setVisibility(View.INVISIBLE);
                }
            }
        });
        passwordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    clearPasswordButton.setVisibility(View.VISIBLE);
                } else {
                    clearPasswordButton.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Persists the phone field after each change under the key tempPhoNum, which initData
        // reads back the next time the screen opens, so a typed number survives leaving the
        // screen.
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                $SP.$("tempPhoNum", charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Returns true only when a context is given and the system reports an active network that is
     * available; a null context or no active network yields false, and callers then return without
     * a message.
     */
    public boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = manager.getActiveNetworkInfo();
            if (activeNetworkInfo != null) {
                return activeNetworkInfo.isAvailable();
            }
        }
        return false;
    }


    // 获取验证码
    public void btnGetValidateCodeAction() {
        // Only the length is checked here, so any 11-character input passes; submitRegister adds
        // the check that the number starts with 1.
        String phoneNum = phoneEdit.getText().toString();
        if (phoneNum.length() != 11) {
            Toast.makeText(RegisterActivity.this, "请输入电话号码", Toast.LENGTH_SHORT).show();
            phoneEdit.requestFocus();
            return;
        }
        if(!isNetworkConnected(RegisterActivity.this)){
            return;
        }

        // Builds the code request with type 01, the same type the voice-code path sends, and
        // serialises it with Gson into a JSON body.
        ValidateCodeInfo validateCodeInfo = new ValidateCodeInfo();
        validateCodeInfo.setPhone(phoneNum);
        validateCodeInfo.setValidateCodeType("01");

        Gson gson = new Gson();
        String gsonString = gson.toJson(validateCodeInfo);
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(mediaType, gsonString);

        // The call runs on the io scheduler and results arrive on the main thread, so onNext can
        // touch views directly; bindToLifecycle from the base activity ties the subscription to
        // this screen.
        $API.createDcbService(UserApi.class)
                .sendFourDigitsSms(requestBody)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<ValidateCodeResp>bindToLifecycle())
                .subscribe(new Observer<ValidateCodeResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        showLoadingDialog();
                        com.orhanobut.logger.Logger.d("获取Register开始");
                    }

                    @Override
                    public void onNext(ValidateCodeResp validateCodeResp) {
                        // The server message is shown whatever the status; only a success status
                        // enables submit and starts the countdown, so a failed send leaves the
                        // get-code button clickable.
                        Toast.makeText(RegisterActivity.this, validateCodeResp.getMsg(), Toast.LENGTH_SHORT).show();
                        if (validateCodeResp.getStatus() == BaseResp.SUCC) {
                            submitButton.setEnabled(true);
                            startCountdown();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoadingDialog();
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        hideLoadingDialog();
                        com.orhanobut.logger.Logger.d("获取Register完成");
                    }
                });


    }

    /**
     * Runs on the main thread and receives one message per second from the Timer; the message code
     * is not read. Trace: countdown starts at 60, the first tick shows 60 and leaves 59; the tick
     * that shows 0 leaves -1, which at once replaces the text with the resend label and makes the
     * button clickable and the voice option enabled again, about 60 seconds after the start.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            getCodeButton.setText("倒计时  " + countdown + " 秒");
            countdown--;
            if (countdown < 0) {
                getCodeButton.setText("再次发送");
                getCodeButton.setClickable(true);
                getCodeButton.setTextColor(ContextCompat.getColor(RegisterActivity.this, R.color.colorTitle));
                // A cancelled Timer can't schedule again, so a fresh one replaces it.
                timer.cancel();
                timer = new Timer();
                whyButton.setEnabled(true);
            }
        }
    };

    // 验证码倒计时计数器
    private int countdown;

    /**
     * Both the SMS and the voice code paths end here. While the count runs, the get-code button is
     * unclickable and the voice option is disabled.
     */
    private void startCountdown() {
        // Resetting to 60 here means a second call restarts the count from the top rather than
        // resuming it.
        countdown = 60;
        whyButton.setEnabled(false);
        getCodeButton.setClickable(false);
        getCodeButton.setTextColor(ContextCompat.getColor(RegisterActivity.this, R.color.actionsheet_gray));

        // Replaces any running schedule so only one task ticks the countdown.
        timer.cancel();
        timer = new Timer();
        // Schedules a tick with no initial delay and then every 1000 ms; the task only posts a
        // message, because the views may only be changed from the main thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                countdownHandler.sendEmptyMessage(3);
            }
        }, 0, 1000);
    }


    /**
     * Validates the form in a fixed order and stops at the first failure with a toast, so one
     * problem is reported per tap. Example: phone 13800000000 with password abc12 fails the length
     * check at 5 characters before the code or promotion fields are looked at.
     */
    private void submitRegister() {


        final String phone = phoneEdit.getText().toString();
        String password = passwordEdit.getText().toString();
        String verification = validateCodeEdit.getText().toString();
        String promotion = promotionEdit.getText().toString();

        // The network check comes first, so with no connection nothing is validated and no message
        // is shown.
        if(!isNetworkConnected(RegisterActivity.this)){
            return ;
        }

        // The phone must be exactly 11 characters and begin with 1; 12345678901 passes,
        // 23456789012 does not.
        if (phone.length() != 11 || !phone.startsWith("1")) {
            Toast.makeText(RegisterActivity.this, R.string.pleaseInputCorectPhoneNum, Toast.LENGTH_SHORT).show();
            phoneEdit.requestFocus();
            return;
        }

        // Length bounds are inclusive: 6 and 18 characters are accepted, 5 and 19 are rejected.
        if (password.length() < 6 || password.length() > 18) {
            Toast.makeText(RegisterActivity.this, "请输入6-18位登录密码", Toast.LENGTH_SHORT).show();
            passwordEdit.requestFocus();
            return;
        }

        if (!StringValidator.isAlphanumeric(password)) {
            Toast.makeText(RegisterActivity.this, "请输入6-18登录密码（数字与字母组合）", Toast.LENGTH_SHORT).show();
            passwordEdit.requestFocus();
            return;
        }

        if (StringValidator.isEmpty(verification)) {
            Toast.makeText(RegisterActivity.this, "请填写验证码", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!StringValidator.isNumeric(verification)) {
            Toast.makeText(RegisterActivity.this, "验证码只能为数字", Toast.LENGTH_SHORT).show();
            return;
        }
        // The promotion code is optional; when present it must be exactly six characters, and an
        // empty field is sent as it is.
        if (org.apache.commons.lang3.StringUtils.isNotEmpty(promotion)) {
            if (promotion.length() != 6) {
                Toast.makeText(RegisterActivity.this, R.string.pleaseInputCorectPromotion, Toast.LENGTH_SHORT).show();
                promotionEdit.requestFocus();
                return;
            }
        }

        RegisterInfo registerInfo = new RegisterInfo();
        // The user source comes from the value stored under newUserEnter, if any; that value is
        // cleared after a successful registration.
        $SP sp = $SP.$("newUserEnter");
        if (sp != null) {
            registerInfo.setUserSource(sp.getValue());
        }
        registerInfo.setPhone(phone);
        registerInfo.setPassword(password);
        registerInfo.setPromotion(promotion);
        registerInfo.setVerification(verification);
        // Device id and registration id are read at submit time and go into the same JSON body as
        // the form fields.
        registerInfo.setDeviceId(DeviceUtil.getDeviceId(this));
        registerInfo.setRegistrationId(DataMapUtil.readRegistrationID());

        Gson gson = new Gson();
        String gsonString = gson.toJson(registerInfo);
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(mediaType, gsonString);

        $API.createDcbService(UserApi.class)
                .register(requestBody)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<LoginResp>bindToLifecycle())
                .subscribe(new Observer<LoginResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        showLoadingDialog();
                    }

                    @Override
                    public void onNext(final LoginResp loginResp) {
                        LoginResp.DataBean loginData = loginResp.getData();
                        Toast.makeText(RegisterActivity.this, loginResp.getMsg(), Toast.LENGTH_SHORT).show();

                        // Navigation happens only for a success status with data present;
                        // otherwise the toast with the server message is all the user sees.
                        if (loginResp.getStatus() == BaseResp.SUCC) {
                            if (loginData == null) return;

                            // If the response carries no token, setPhoneNum throws before anything
                            // is saved and the catch only prints the stack trace, so the screen
                            // stays open.
                            try {
                                final AuthToken authToken = loginData.getToken();
                                authToken.setPhoneNum(phone);

                                // 保存AuthToken
                                AuthTokenManager.getInstance().saveUserToken(authToken);
                                // 清除新注册标志
                                $SP.$("newUserEnter", "");
                                // 同步日志
                                AuthTokenManager.getInstance().syncUserLog(authToken.getToken(), loginResp.getData().getUserLog(), new AuthTokenManager.SyncCallback() {
                                    @Override
                                    public void onSynced() {
                                        // The rest of the success path waits for the log sync: the
                                        // profile and phone are stored and the main screen opened
                                        // only from this callback, and finish closes registration
                                        // so back does not return to it.
                                        hideLoadingDialog();
                                        // 保存Profile
                                        ProfileManager.getInstance().setProfile(loginResp.getData().getProfile());
                                        // 更新电话表
                                        Phone phoneFromRealm = new Phone();
                                        phoneFromRealm.setPhoneNum(phone);
                                        PhoneManager.getInstance().saveOrUpdate(phoneFromRealm);
                                        // 跳转到主页面
                                        com.rallaria.router.Router.startActivity(RegisterActivity.this, "dcb://main");
                                        finish();
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors only close the loading dialog and log; the form keeps its
                        // contents so the user can retry.
                        hideLoadingDialog();
                        e.printStackTrace();
                        com.orhanobut.logger.Logger.d("获取Profile发生错误");
                    }

                    @Override
                    public void onComplete() {
                        hideLoadingDialog();
                        com.orhanobut.logger.Logger.d("获取Profile完成");
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id; an id with no branch here does nothing.
        int i = view.getId();
        if (i == R.id.ibLeft) {
            finish();
        } else if (i == R.id.ibClearPhoneMumEditText) {
            phoneEdit.setText("");
        } else if (i == R.id.btnGetValidateCode) {
            //获取验证码
            btnGetValidateCodeAction();

        } else if (i == R.id.ibClearPasswordEditText) {
            passwordEdit.setText("");
        } else if (i == R.id.btnSubmit) {
            //提交注册信息
            submitRegister();
        } else if (i == R.id.tvViewDcbProtocolTip) {
            //点击查看用户注册协议
            if (AppConfigCache.getUserAgreementUrl() != null && !AppConfigCache.getUserAgreementUrl().equals("")) {
                // A cached agreement URL is used when non-null and non-empty; otherwise the
                // address is built from the API base URL plus user_agreement.
                com.rallaria.router.Router.startActivity(RegisterActivity.this, AppConfigCache.getUserAgreementUrl());
            } else {
                com.rallaria.router.Router.startActivity(RegisterActivity.this, UrlConfig.getApiBaseUrl() + "user_agreement");
            }

        } else if (i == R.id.ibSwitchPasswordInputTypeForRegister) {
            // The branch reads the old flag before flipping it: from hidden,
            // HideReturnsTransformationMethod shows the text and the eye icon switches; from
            // shown, masking returns.
            if (!passwordVisible) {
                passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                togglePasswordButton.setImageResource(R.drawable.reg_see_select4);
            } else {
                passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                togglePasswordButton.setImageResource(R.drawable.reg_see);
            }
            passwordVisible = !passwordVisible;
            // Redraws the field so the new transformation shows at once.
            passwordEdit.postInvalidate();
        } else if (i == R.id.tvRight) {
            com.rallaria.router.Router.startActivity(this, "dcb://retrievePassword"); //忘记密码
        } else if (i == R.id.btnWhy) { //不能接受短信？
            // The voice code needs the same 11-character phone as the SMS path before the dialog
            // opens.
            if (!(phoneEdit.getText().toString().length() == 11)) {
                Toast.makeText(RegisterActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                phoneEdit.requestFocus();
                return;
            }
            // The listener runs when the confirm button is pressed; the phone is read again at
            // that moment, so edits made before confirming are the ones sent.
            new ConfirmDialog(g_activity, "验证码解决方案", "是否接听电话语音验证码？", "确认接收", "取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("validateCodeType", "01");
                            jsonObject.put("phone", phoneEdit.getText().toString());
                            MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
                            RequestBody requestBody = RequestBody.create(mediaType, jsonObject.toJSONString());
                            // Passes the voice-code call to the base activity's $ helper with a
                            // lambda that calls showSendSuccess.
                            $($API.$(UserApi.class).sendVoiceSms(requestBody), o -> showSendSuccess(o));
                        }

                        // Starts the shared countdown, which disables the get-code and voice
                        // buttons until it runs out, so a further code request cannot start while
                        // one is counting down.
                        private void showSendSuccess(Object o) {
                            showToast("发送成功");
                            //发送成功 开启验证码倒计时
                            startCountdown();

                        }
                    }
            );
        }
    }
}
