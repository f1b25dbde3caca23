/*
 * Signs a user in with phone number and password. onCreate reads an optional redirect url from the
 * launching intent, attaches both inputs to a SafeKeyboard and prefills the last phone number kept
 * in $SP. Typing an eleven-digit number triggers queryPhoneStatus, which may offer password setup
 * or send the user back to code login. The login button checks its inputs before login posts the
 * credentials; on success handleLoginResult stores the token and syncs the user log, and its
 * callback saves the profile and phone, opens the redirect and closes the login screens.
 * loginEnabled blocks repeat taps while a request is pending.
 */
package cn.fenrator.dcb.usercenter.activity;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenrator.dcb.common.activity.ActiveCheckBaseActivity;
import cn.fenrator.dcb.common.api.$API;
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
import cn.fenrator.dcb.usercenter.customkeyboard.SafeKeyboard;
import cn.fenrator.dcb.usercenter.push.PushTokenUploader;
import cn.fenrator.dcb.usercenter.vo.CommonUseResp;
import cn.fenrator.dcb.usercenter.vo.LoginResp;
import cn.fenrator.thirdparty.db.$SP;
import cn.fenrator.thirdparty.db.Phone;
import cn.fenrator.thirdparty.db.PhoneManager;
import cn.fenrator.useraccount.R;

import com.alibaba.fastjson.JSONObject;
import com.tencent.smtt.sdk.CookieManager;
import com.rallaria.router.RouterActivity;
import com.rallaria.router.RouterField;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.net.URLDecoder;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Registered with the router under the name loginPassword, which is how other screens open it.
 */
@RouterActivity(value = "loginPassword")
public class LoginPasswordActivity extends ActiveCheckBaseActivity {

    private EditText phoneEdit;
    private EditText passwordEdit;
    private ImageView clearPhoneView;
    private ImageView lookPasswordView;
    private TextView forgetPasswordView;
    private TextView codeLoginView;
    private TextView commitText;
    private CheckBox agreementCheckBox;

    private RelativeLayout loginButton;

    private SafeKeyboard keyboard;

    //设置页面跳转地址
    @RouterField(value = "url")
    String targetUrl = "";

    private ImageView loadingView;

    private Animation rotateAnimation;

    /**
     * Gate for the login button: cleared in onSubscribe of the login request and set again in
     * onError or onComplete, so taps while a request is pending do nothing.
     */
    private boolean loginEnabled = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_password);
        // Replaces the field's initial value with the url query parameter of the intent data;
        // handleLoginResult URL-decodes it before routing.
        targetUrl = (String) UrlUtils.parseQuery(getIntent().getDataString()).get("url");
        initViews();
        initListeners();
        // 禁止截屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    private void initViews() {
        phoneEdit = (EditText) findViewById(R.id.etPhone);
        passwordEdit = (EditText) findViewById(R.id.etPassword);
        clearPhoneView = (ImageView) findViewById(R.id.imgClearPhone);
        lookPasswordView = (ImageView) findViewById(R.id.imgLookPassword);
        loadingView = (ImageView) findViewById(R.id.imgLoading);
        codeLoginView = (TextView) findViewById(R.id.tvCodeLogin);
        forgetPasswordView = (TextView) findViewById(R.id.tvForgetPassword);
        loginButton = (RelativeLayout) findViewById(R.id.btnLogin);
        commitText = (TextView) findViewById(R.id.tvCommit);
        agreementCheckBox = (CheckBox) findViewById(R.id.tvAgreementLabel);
        View root = findViewById(R.id.main_root);
        LinearLayout container = (LinearLayout) findViewById(R.id.keyboardPlace);
        keyboard = new SafeKeyboard(getApplicationContext(), container, R.layout.layout_keyboard_containor, R.id.safeKeyboardLetter, root, root); //传入父布局的根，以便安全控制键盘的隐藏
        keyboard.putEditText(phoneEdit); //让键盘安全控制具体哪个EditView
        keyboard.putEditText(passwordEdit);
        // Prefills the number saved by the text watcher or by a successful login; the watcher is
        // attached later in initListeners, so this setText does not start a status query.
        String phoneNum = $SP.$("tempPhoNum").getValue();
        phoneEdit.setText(phoneNum);
    }

    private void initListeners() {
        clearPhoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneEdit.setText("");
            }
        });

        lookPasswordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected state means visible: HideReturnsTransformationMethod shows plain
                // text and PasswordTransformationMethod masks it again.
                lookPasswordView.setSelected(!lookPasswordView.isSelected());
                if (lookPasswordView.isSelected())
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                else
                    passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        });

        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only a full eleven-character entry is saved and checked: typing the eleventh
                // digit fires one query, and deleting a digit fires none. An edit that keeps the
                // length at 11, such as replacing one digit, fires another.
                if (phoneEdit.getText().toString().length() == 11) {
                    $SP.$("tempPhoNum", s.toString());
                    queryPhoneStatus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        codeLoginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the previous screen in the back stack instead of opening a new one.
                finish();
            }
        });

        forgetPasswordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes setPasswordNavName before opening the settingPassword route;
                // showSetPasswordDialog writes another value to the same key, so the last write
                // decides what that screen reads.
                $SP.$("setPasswordNavName", "忘记密码");
                com.rallaria.router.Router.startActivity(LoginPasswordActivity.this, "dcb://settingPassword");
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order: pending request, agreement box, number length, empty
                // password. Each failure after the first shows a toast and stops, and in the
                // agreement case the secure keyboard is hidden first so the toast is not covered.
                if (!loginEnabled)
                    return;
                if (!agreementCheckBox.isChecked()) {
                    if (keyboard.isShowing()) {
                        keyboard.hideKeyboard();
                    }
                    Toast.makeText(LoginPasswordActivity.this, "请认真阅读并同意协议", Toast.LENGTH_SHORT).show();
                    return;
                }
                // length() counts characters, so exactly 11 is required; a 10-digit entry is
                // rejected.
                if (phoneEdit.length() != 11) {
                    Toast.makeText(LoginPasswordActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (passwordEdit.length() == 0) {
                    Toast.makeText(LoginPasswordActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                login();
            }
        });
    }

    /**
     * Posts the current number as JSON to loginCheck on the io scheduler and handles the reply on
     * the main thread. Errors are ignored, so a failed check leaves the screen unchanged.
     */
    private void queryPhoneStatus() {
        String phone = phoneEdit.getText().toString();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("phone", phone);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        $API.createDcbService(UserApi.class).loginCheck(body)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CommonUseResp>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(CommonUseResp commonUseResp) {
                        handleCheckResult(commonUseResp);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    public void handleCheckResult(CommonUseResp result) {
                        // STAUS_30 leads to password setup and STAUS_10 to the unregistered
                        // notice; any other status shows nothing.
                        if (result.getStatus() == BaseResp.STAUS_30) {
                            showSetPasswordDialog();
                        } else if (result.getStatus() == BaseResp.STAUS_10) {
                            showUnregisteredDialog();
                        }
                    }
                });
    }

    private void showUnregisteredDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(LoginPasswordActivity.this);
        dialog.setMessage("检测到您还未注册,请使用手机号验证码登录");
        dialog.setTitle("提示");
        dialog.setPositiveButton("确认",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        // Closing this screen after the notice sends the user back to the previous
                        // screen, in line with the message pointing to code login.
                        finish();
                    }
                });
        AlertDialog alertDialog = dialog.create();
        alertDialog.show();
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#4981EE"));
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#4981EE"));
    }

    private void showSetPasswordDialog() {
        // Written before the dialog shows, so the value is stored even if the user cancels.
        $SP.$("setPasswordNavName", "设置/修改密码");
        AlertDialog.Builder dialog = new AlertDialog.Builder(LoginPasswordActivity.this);
        dialog.setMessage("检测到您还未设置密码,是否立即前往设置密码?");
        dialog.setTitle("提示");
        dialog.setPositiveButton("确认",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        // Opens password setting with an empty url parameter; this screen stays
                        // open beneath it.
                        com.rallaria.router.Router.startActivity(LoginPasswordActivity.this, "dcb://settingPassword?url=");
                    }
                });
        dialog.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alertDialog = dialog.create();
        alertDialog.show();
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#4981EE"));
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#4981EE"));
    }

    /**
     * 登录请求
     */
    private void login() {

        // Declared final so the observer's handleResult can pass it on to handleLoginResult and
        // its sync callback.
        final String phoneNum = phoneEdit.getText().toString();
        String password = passwordEdit.getText().toString();

        String deviceNo = DeviceUtil.getDeviceId(this);

        // The body carries phone, password and device id as one JSON object.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("phone", phoneNum);
        jsonObject.put("password", password);
        jsonObject.put("deviceId", deviceNo);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        $API.createDcbService(UserApi.class).passLogin(body)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(LoginPasswordActivity.this.<LoginResp>bindToLifecycle())
                .subscribe(new Observer<LoginResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Runs on subscription, before the reply arrives: disables the button and
                        // swaps the label for a spinning loading image.
                        loginEnabled = false;
                        loadingView.setVisibility(View.VISIBLE);
                        commitText.setVisibility(View.GONE);
                        rotateAnimation = AnimationUtils.loadAnimation(LoginPasswordActivity.this, R.anim.roraterepeat);
                        loadingView.startAnimation(rotateAnimation);
                    }

                    @Override
                    public void onNext(LoginResp loginResp) {
                        handleResult(loginResp);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Restores the button so the user can retry; no message is shown for the
                        // error.
                        loginEnabled = true;
                        loadingView.clearAnimation();
                        loadingView.setVisibility(View.INVISIBLE);
                        commitText.setVisibility(View.VISIBLE);
                        LoadingDialog2.dismiss();
                    }

                    @Override
                    public void onComplete() {
                        // Runs after onNext, so the button is re-enabled for success and failure
                        // replies alike.
                        loginEnabled = true;
                        loadingView.clearAnimation();
                        loadingView.setVisibility(View.INVISIBLE);
                        commitText.setVisibility(View.VISIBLE);
                    }

                    public void handleResult(final LoginResp resp) {
                        // Stops the spinner before choosing the outcome; loginEnabled stays false
                        // until onComplete.
                        loadingView.clearAnimation();
                        commitText.setVisibility(View.VISIBLE);
                        loadingView.setVisibility(View.INVISIBLE);
                        //FixMe:status
                        if (resp.getStatus() == BaseResp.SUCC) {
                            handleLoginResult(resp, phoneNum);
                        } else if (resp.getStatus() == BaseResp.SUCC) {
                            showLockedDialog(resp.getMsg());
                        } else {
                            // Any other status shows the server's message for a long duration.
                            Toast.makeText(LoginPasswordActivity.this, resp.getMsg(), Toast.LENGTH_LONG).show();
                        }
                    }
                });

    }

    private void showLockedDialog(String message) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(LoginPasswordActivity.this);
        dialog.setMessage("密码错误次数超限,请稍后再试");
        dialog.setTitle("提示");
        dialog.setPositiveButton("确认",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alertDialog = dialog.create();
        alertDialog.show();
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#4981EE"));
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#4981EE"));
    }

    /**
     * Returns after a toast for a non-success status. On success it flags the web view cache for
     * clearing, removes all web cookies, stores the token with the phone number attached and
     * starts the user-log sync; the remaining steps wait for onSynced. An exception thrown by
     * syncUserLog itself is only printed, and then the rest of the login steps do not run.
     */
    private void handleLoginResult(final LoginResp resp, final String phoneNum) {
        if (resp.getStatus() != BaseResp.SUCC) {
            Toast.makeText(LoginPasswordActivity.this, resp.getMsg(), Toast.LENGTH_LONG).show();
            return;
        }
        if (resp.getStatus() == BaseResp.SUCC) {
            // 清空h5缓存
            $SP.$("clearWebViewCache", "true");
            //清除H5缓存cookie
            AuthToken authToken = resp.getData().getToken();
            String userLog = resp.getData().getUserLog();
            // Clears the cookies so web pages do not reuse the previous account's session.
            CookieManager.getInstance().removeSessionCookie();
            CookieManager.getInstance().removeAllCookie();
            authToken.setPhoneNum(phoneNum);
            // The token is saved before the sync starts, and syncUserLog receives its token
            // string.
            AuthTokenManager.getInstance().saveUserToken(authToken);
            try {
                AuthTokenManager.getInstance().syncUserLog(authToken.getToken(), userLog, new AuthTokenManager.SyncCallback() {
                    @Override
                    public void onSynced() {
                        // Runs only when the sync reports success: the profile, remembered phone
                        // and stored Phone record are updated and the push token is uploaded
                        // before the redirect and screen cleanup.
                        ProfileManager.getInstance().setProfile(resp.getData().getProfile());
                        Phone phone = new Phone();
                        phone.setPhoneNum(phoneNum);
                        $SP.$("tempPhoNum", phoneNum);
                        PhoneManager.getInstance().saveOrUpdate(phone);
                        PushTokenUploader.uploadPushToken();
                        Toast.makeText(LoginPasswordActivity.this, "登录成功", Toast.LENGTH_LONG).show();
                        //如果存在跳转地址则跳转
                        if (!StringValidator.isEmpty(targetUrl)) {
                            // The url arrived encoded inside the query string, so it is decoded
                            // before routing.
                            RouterUtils.openRouterUrl(context, URLDecoder.decode(targetUrl));
                        }
                        // Closes every login variant so that back navigation after login does not
                        // land on a login screen.
                        ActivityHelper.finishActivity(LoginNewActivity.class);
                        ActivityHelper.finishActivity(LoginCodeActivity.class);
                        ActivityHelper.finishActivity(LoginFaceActivity.class);
                        finish();
                    }
                });
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        }
        // Checked right after the sync is started, without waiting for onSynced, so a pending web
        // target opens at once. Afterwards the key is reset to a single space, which trim turns
        // empty on the next check.
        if (!StringValidator.isEmpty($SP.$("h5TargetUrl").getValue().trim())) {
            com.rallaria.router.Router.startActivity(LoginPasswordActivity.this, $SP.$("h5TargetUrl").getValue().toString());
            $SP.$("h5TargetUrl", " ");
            ActivityHelper.finishActivity(LoginNewActivity.class);
            finish();
        }
    }
}
