/*
 * Verifies a new phone number with an SMS code and then submits the phone change. On creation it
 * shows the target number and asks the server for a four-digit code at once. Success starts a
 * 60-second countdown on the retry button, and failure restores the buttons through canUse. The
 * user can ask for the code again, ask for a voice code through a confirm dialog, or submit once
 * exactly four digits are entered. A successful submit requests and stores the profile, routes to
 * the success page and closes. The timer and countdownSeconds are shared by startCountdown,
 * countdownHandler and onDestroy.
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
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenrator.dcb.common.activity.BaseActivity;
import cn.fenrator.dcb.common.api.$API;
import cn.fenrator.dcb.common.dialog.ConfirmDialog;
import cn.fenrator.dcb.common.manager.ProfileManager;
import cn.fenrator.dcb.common.model.BaseResp;
import cn.fenrator.dcb.common.model.ProfileResp;
import cn.fenrator.dcb.common.utils.URLUtils;
import cn.fenrator.dcb.common.vo.BaseResponse;
import cn.fenrator.dcb.common.widget.LoadingDialog2;
import cn.fenrator.dcb.common.widget.PasswordInputEdt;
import cn.fenrator.dcb.common.widget.ToastDialog;
import cn.fenrator.dcb.usercenter.api.UserApi;
import cn.fenrator.dcb.usercenter.model.ValidateCodeInfo;
import cn.fenrator.dcb.usercenter.vo.ChangePhoneResp;
import cn.fenrator.dcb.usercenter.vo.ValidateCodeResp;
import cn.fenrator.useraccount.R;

import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.Logger;
import com.google.gson.Gson;
import com.rallaria.router.RouterActivity;
import com.rallaria.router.RouterField;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 【手机验证码页面】
 */
@RouterActivity("accountPhoneCertificate")
public class AccountPhoneCertificateActivity extends BaseActivity {

    /**
     * Filled by the router from "newPhoneNo" and defaults to a single space. Spaces are stripped
     * before each request, so "138 0000 0000" is sent as "13800000000", but the tip text and the
     * success route use the value with its spaces.
     */
    @RouterField("newPhoneNo")
    String newPhone = " ";
    /**
     * Filled by the router from "authToken" and sent unchanged in the phone-change request.
     */
    @RouterField("authToken")
    String authToken = " ";

    //获取倒计时相关
    private Timer timer;
    /**
     * Seconds left on the retry label. startCountdown sets it to 60, each handler tick decrements
     * it, and it is reset to 0 once it drops below zero.
     */
    private int countdownSeconds;

    private String validateCode;
    private TextView phoneTipText;
    private TextView retryButton;
    private PasswordInputEdt codeInput;
    private Button bindButton;
    private ImageButton rightButton;
    private RelativeLayout navTopBar;
    private TextView backButton;
    private TextView titleText;
    private TextView notGetButton;
    private TextView phoneText;
    private TextView rightText;
    /**
     * A new dialog is created on every changePhoneAction call. It is shown on subscribe and hidden
     * on response, error or completion.
     */
    private ToastDialog loadingDialog;

    //图形
    private void initViews() {
        navTopBar = (RelativeLayout) findViewById(R.id.ryNavTopBar);
        backButton = (TextView) findViewById(R.id.ibLeft);
        titleText = (TextView) findViewById(R.id.tvNavTitle);
        rightText = (TextView) findViewById(R.id.tvRight);
        rightButton = (ImageButton) findViewById(R.id.ibRight);
        retryButton = (TextView) findViewById(R.id.btnRetryQuery);
        phoneTipText = (TextView) findViewById(R.id.txPhoneNoTip);
        codeInput = (PasswordInputEdt) findViewById(R.id.inPutCode);
        notGetButton = (TextView) findViewById(R.id.notGet);
        bindButton = (Button) findViewById(R.id.btnBind);
        phoneText = (TextView) findViewById(R.id.txPhoneNo);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_phone_certificate);
        initViews();
        // initViews must run first because initData writes to phoneTipText and may reach
        // startCountdown. setListener comes last, after the first request has already been sent.
        initData();
        setListener();

    }

    @Override
    public void initData() {
        // The timer must exist before the first request and whether or not it is sent.
        // startCountdown and onDestroy both call timer.cancel(), and onDestroy is still reached
        // when there is no network.
        timer = new Timer();
        phoneTipText.setText("已向 " + newPhone + "发送短信验证码，短信验证码10分钟内有效。");
        btnGetValidateCodeAction();

    }

    //获取验证码请求
    public void btnGetValidateCodeAction() {
        // With no network the method returns silently, with no message and no change to the
        // buttons.
        if (!isNetworkConnected(AccountPhoneCertificateActivity.this)) {
            return;
        }
        ValidateCodeInfo validateCodeInfo = new ValidateCodeInfo();
        validateCodeInfo.setPhone(newPhone.replace(" ", ""));
        // The same type value "05" is sent by the voice-code request in setListener.
        validateCodeInfo.setValidateCodeType("05");
        String theCode = new Gson().toJson(validateCodeInfo);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), theCode);
        $API.createDcbService(UserApi.class)
                .sendFourDigitsSms(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindToLifecycle())
                .subscribe(new Observer<ValidateCodeResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        showLoadingDialog();
                        Logger.d("获取certificateCode开始");
                    }


                    @Override
                    public void onNext(ValidateCodeResp value) {
                        handleResponse(value);
                    }

                    public void handleResponse(ValidateCodeResp value) {
                        // The server message is shown whatever the status. Only a success status
                        // starts the countdown; any other status re-enables retry through canUse.
                        LoadingDialog2.show(AccountPhoneCertificateActivity.this, value.getMsg());
                        if (value.getStatus() == BaseResp.SUCC) {
                            startCountdown();
                        } else {
                            canUse();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request hides the loading dialog and restores the buttons, so
                        // the user can try again.
                        hideLoadingDialog();
                        e.printStackTrace();
                        canUse();

                    }

                    @Override
                    public void onComplete() {
                        hideLoadingDialog();
                        Logger.d("获取certificateCode完成");
                    }

                });

    }

    //手机号更换接口
    public void changePhoneAction() {
        if (!isNetworkConnected(AccountPhoneCertificateActivity.this)) {
            return;
        }

        JSONObject body = new JSONObject();
        body.put("phone", newPhone.replace(" ", ""));
        // The code is read from the input at submit time. bindButton allows this call only when it
        // has exactly four characters.
        body.put("verification", codeInput.getThisText());
        body.put("authToken", authToken);
        loadingDialog = new ToastDialog(AccountPhoneCertificateActivity.this);
        RequestBody postBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toJSONString());
        $API.createDcbService(UserApi.class).modifyPhone(postBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse<ChangePhoneResp>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        loadingDialog.show();
                        Logger.d("获取certificateCode开始");
                    }

                    @Override
                    public void onNext(BaseResponse<ChangePhoneResp> value) {
                        handleResponse(value);
                    }

                    public void handleResponse(BaseResponse<ChangePhoneResp> resp) {
                        LoadingDialog2.show(AccountPhoneCertificateActivity.this, resp.getMsg());
                        // On a non-success status only the message is shown and the page stays
                        // open, so the user can correct the code.
                        loadingDialog.hide();
                        if (resp.getStatus() == BaseResp.SUCC) {
                            // The success route carries newPhone as given, spaces included, as the
                            // newPhoneNo parameter.
                            String theUrl = URLUtils.appendParam("dcb://accountPhoneSuccess", "newPhoneNo", newPhone);
                            // The profile request is started but not waited for. Routing and
                            // finish() happen right after it, and saveProfile skips a null
                            // profile.
                            $($API.$(UserApi.class).getProfile(), profile -> saveProfile(profile));
                            com.rallaria.router.Router.startActivity(AccountPhoneCertificateActivity.this, theUrl);
                            finish();
                        }
                    }

                    private void saveProfile(ProfileResp profile) {
                        if (profile == null) return;
                        ProfileManager.getInstance().setProfile(profile);
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingDialog.hide();
                        e.printStackTrace();
                        // The buttons are restored only when retry is already clickable, that is
                        // when no countdown is running. A running countdown keeps its look and
                        // ends on its own.
                        if (retryButton.isClickable()) {
                            canUse();
                        }
                    }

                    @Override
                    public void onComplete() {
                        loadingDialog.hide();
                        Logger.d("获取Register完成");
                    }
                });
    }

    //判断网络
    public boolean isNetworkConnected(Context context) {
        // Returns false for a null context or when there is no active network. Otherwise it
        // returns the active network's isAvailable().
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    //计时
    private void startCountdown() {
        // Ticks run at 0, 1, …, 60 seconds. The first tick shows "60s重试", and on the 61st tick the
        // count becomes -1, so canUse restores the button after about 60 seconds.
        countdownSeconds = 60;
        // During the countdown the voice-code button is disabled and greyed, and retry is made
        // unclickable so no second SMS can be requested.
        notGetButton.setEnabled(false);
        retryButton.setClickable(false);
        notGetButton.setClickable(true);
        retryButton.setTextColor(Color.parseColor("#ffffffff"));
        notGetButton.setTextColor(Color.parseColor("#FFA4ACBC"));
        retryButton.setBackground(getResources().getDrawable(R.drawable.shape_gray_time));
        // The TimerTask runs on the timer's background thread, so it only posts a message. The
        // views are changed in countdownHandler on the main thread.
        // Replaces any running schedule so only one task ticks the countdown.
        timer.cancel();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The handler does not check msg.what, so every message counts as one tick.
                countdownHandler.sendEmptyMessage(3);
            }
        }, 0, 1000);
    }

    // 显示按钮
    private Handler countdownHandler = new Handler() {
        // Runs on the thread that created the activity, the main thread, through the no-argument
        // Handler. It writes the label before decrementing, so the label shows the value from
        // before the tick.
        @Override
        public void handleMessage(Message msg) {
            retryButton.setText(countdownSeconds + "s重试");
            countdownSeconds--;
            if (countdownSeconds < 0) {
                canUse();
                // A cancelled Timer cannot be scheduled again. It is replaced so the field always
                // holds a timer that startCountdown and onDestroy can cancel.
                timer.cancel();
                countdownSeconds = 0;
                timer = new Timer();
                // Needed because canUse changes clickability and colours but never the enabled
                // state set by startCountdown.
                notGetButton.setEnabled(true);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further ticks once the activity is gone.
        timer.cancel();
    }

    //回归原来
    public void canUse() {
        // Restores the idle state shared by request failures and the end of the countdown: retry
        // becomes clickable with its normal label and background, and the voice-code link is shown
        // in blue.
        retryButton.setText("重新获取");
        retryButton.setClickable(true);
        notGetButton.setClickable(true);
        notGetButton.setTextColor(Color.parseColor("#1E6BFF"));
        retryButton.setTextColor(Color.parseColor("#ffffffff"));
        retryButton.setBackground(getResources().getDrawable(R.drawable.selector_retangle_bg4));
    }

    @Override
    public void setListener() {
        super.setListener();
        codeInput.setOnInputOverListener(new PasswordInputEdt.OnInputOverListener() {
            @Override
            public void onInputOver(String code) {
                validateCode = code;
            }
        });

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnGetValidateCodeAction();
            }
        });

        notGetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks for 11 characters after spaces are removed. A shorter or longer number
                // shows a toast and no dialog opens.
                if (newPhone.replace(" ", "").length() != 11) {
                    Toast.makeText(AccountPhoneCertificateActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The voice-code request is sent only when the user confirms. It uses the same
                // type "05" and the space-stripped phone as the SMS request.
                new ConfirmDialog(context, "验证码解决方案", "是否接听电话语音验证码？", "确认接收", "取消",
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                JSONObject body = new JSONObject();
                                body.put("validateCodeType", "05");
                                body.put("phone", newPhone.replace(" ", ""));
                                RequestBody postBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toJSONString());
                                // The callback passed to $ shows "发送成功" and starts the countdown,
                                // so retry and voice are both locked again.
                                $($API.$(UserApi.class).sendVoiceSms(postBody), (response) -> showSent(response));
                            }

                            private void showSent(Object response) {
                                showToast("发送成功");
                                startCountdown();
                            }

                        });
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        bindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only exactly four characters are accepted, which matches the four-digit SMS
                // code. Anything else shows a prompt and sends nothing.
                if (codeInput.getThisText().length() != 4) {
                    LoadingDialog2.show(AccountPhoneCertificateActivity.this, "请输入完整验证码");
                } else {
                    changePhoneAction();

                }
            }
        });
    }
}
