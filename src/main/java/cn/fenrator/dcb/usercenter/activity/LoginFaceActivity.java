/*
 * Runs phone-number-plus-face login: the user types a number, which is mirrored into the
 * "tempPhoNum" preference on every edit and restored on create and resume. Pressing the commit
 * area validates the number locally, asks the server whether it is real-name registered, and if so
 * calls the inherited startLiveness. The overridden deliverResult sends the body it receives, with
 * the typed number, to faceLogin, and a successful reply stores the token, profile and phone
 * before routing onward and closing the login screens. The canCommit flag and the loading spinner
 * are shared by both requests, so only one can be started from the commit area at a time.
 */
package cn.fenrator.dcb.usercenter.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import cn.fenrator.dcb.common.utils.RouterUtils;
import cn.fenrator.dcb.common.utils.StringValidator;
import cn.fenrator.dcb.common.utils.UrlUtils;
import cn.fenrator.dcb.common.vo.BaseResponse;
import cn.fenrator.dcb.usercenter.api.UserApi;
import cn.fenrator.dcb.usercenter.model.PhoneExiteResp;
import cn.fenrator.dcb.usercenter.push.PushTokenUploader;
import cn.fenrator.dcb.usercenter.vo.LoginResp;
import cn.fenrator.thirdparty.db.$SP;
import cn.fenrator.thirdparty.db.Phone;
import cn.fenrator.thirdparty.db.PhoneManager;
import cn.fenrator.useraccount.R;

import com.alibaba.fastjson.JSONObject;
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
 * 功能描述 : 人脸登录
 */
@RouterActivity("loginFace")
public class LoginFaceActivity extends ActiveCheckBaseActivity {

    /**
     * Filled by the router, but onCreate overwrites it with the "url" query parameter of the
     * intent's data string; when non-empty it is URL-decoded and opened after a successful login.
     */
    @RouterField("url")
    String url = "";

    private RelativeLayout navTopBar;
    private RelativeLayout leftLayout;
    private ImageButton leftButton;
    private TextView titleText;
    private TextView rightText;
    private ImageButton rightButton;
    private TextView phoneTipText;
    private EditText phoneInput;
    private ImageView clearButton;
    private ImageButton switchPasswordButton;
    private RelativeLayout commitLayout;
    private TextView getCodeText;
    private ImageView loadingImage;
    /**
     * Gate for the commit click: false while a request is in flight (set in each onSubscribe) and
     * restored in each onComplete, so repeated taps cannot start duplicate requests.
     */
    private boolean canCommit;
    private Animation loadingAnimation;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        StatusBarCompat.setStatusBarColor(this, 0xFFFFFFFF);

        // The light-status-bar flag switches status bar icons to a dark color so they stay visible
        // on the white bar set just above.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        super.onCreate(savedInstanceState);

        url = (String) UrlUtils.parseQuery(getIntent().getDataString()).get("url");

        setContentView(R.layout.activity_login_face);

        initViews();
        initListeners();

        // The 500 ms delay lets the layout attach before focus and the soft keyboard are
        // requested.
        phoneInput.postDelayed(() -> focusPhoneInput(), 500);


    }

    private void focusPhoneInput() {
        // A restored number means the user need not type, so the keyboard is not forced open.
        if (phoneInput.getText().length() > 0) return;

        phoneInput.requestFocus();
        phoneInput.setFocusableInTouchMode(true);
        phoneInput.performClick();
        showKeyboard(phoneInput);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-applies the saved number when returning to this screen; setText fires the
        // TextWatcher, which re-saves the same value and enables the commit area.
        String phoneNum = $SP.$("tempPhoNum").getValue();
        if (!StringValidator.isEmpty(phoneNum)) {
            phoneInput.setText(phoneNum);
        }
    }

    private void initViews() {

        navTopBar = (RelativeLayout) findViewById(R.id.ryNavTopBar);

        leftLayout = (RelativeLayout) findViewById(R.id.lrLeft);

        leftButton = (ImageButton) findViewById(R.id.ibLeft);

        titleText = (TextView) findViewById(R.id.tvNavTitle);

        rightText = (TextView) findViewById(R.id.tvRight);

        rightButton = (ImageButton) findViewById(R.id.ibRight);

        phoneTipText = (TextView) findViewById(R.id.txPhoneTip);

        phoneInput = (EditText) findViewById(R.id.etPhone);

        clearButton = (ImageView) findViewById(R.id.ibClearPassword);

        switchPasswordButton = (ImageButton) findViewById(R.id.ibSwitchPasswordInputType);

        commitLayout = (RelativeLayout) findViewById(R.id.rlCommit);

        getCodeText = (TextView) findViewById(R.id.txGetCode);

        loadingImage = (ImageView) findViewById(R.id.imgLoading);

        // Listeners are attached only after initViews, so this setText does not reach the
        // TextWatcher and the commit state must be set by hand below.
        String phoneNum = $SP.$("tempPhoNum").getValue();
        phoneInput.setText(phoneNum);


        if (phoneInput.getText().length() > 0) {
            canCommit = true;
            commitLayout.setEnabled(true);
            commitLayout.setBackgroundResource(R.drawable.btn_bg_organge);

            // Places the cursor after the restored number, e.g. at index 11 for an 11-digit value.
            phoneInput.setSelection(phoneInput.getText().length());
        } else {
            // canCommit stays at its default false here; the disabled layout also blocks clicks
            // until text is entered.
            commitLayout.setEnabled(false);
            commitLayout.setBackgroundResource(R.drawable.shape_round8_gray);
            loadingImage.clearAnimation();
            loadingImage.setVisibility(View.INVISIBLE);
            getCodeText.setVisibility(View.VISIBLE);
        }
    }

    private void initListeners() {

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Triggers the TextWatcher's empty branch, which disables the commit area, but
                // that branch does not touch the preference, so it is cleared explicitly next.
                phoneInput.setText("");

                $SP.$("tempPhoNum", "");
            }
        });

        phoneInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Both focus and non-empty text are required, e.g. a focused empty field keeps the
                // clear icon hidden.
                if (hasFocus && phoneInput.getText().toString().length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.INVISIBLE);
                }
            }
        });

        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Empty text greys out and disables the commit area and resets the spinner; the
                // stored number is left as it was.
                if (charSequence.toString().length() == 0) {
                    commitLayout.setBackgroundResource(R.drawable.shape_round8_gray);
                    loadingImage.clearAnimation();
                    loadingImage.setVisibility(View.INVISIBLE);
                    getCodeText.setVisibility(View.VISIBLE);
                    commitLayout.setEnabled(false);
                    getCodeText.setTextColor(0xFFA7AEBC);
                } else {
                    // Every non-empty edit is persisted, so a partially typed number survives
                    // leaving and reopening the screen.
                    $SP.$("tempPhoNum", charSequence.toString());

                    canCommit = true;
                    commitLayout.setEnabled(true);
                    commitLayout.setBackgroundResource(R.drawable.btn_bg_organge);
                    getCodeText.setTextColor(0xFFFFFFFF);
                }
                clearButton.setVisibility(TextUtils.isEmpty(charSequence)
                        ? View.GONE
                        : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        commitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (canCommit) {
                    verifyPhoneNumber(phoneInput.getText().toString());
                }
            }
        });

    }

    @Override
    protected void deliverResult(RequestBody body) {
        // Reads the number from the same etPhone view as phoneInput, at the moment the body
        // arrives rather than when commit was pressed.
        String phoneNumber = ((EditText) $(R.id.etPhone)).getText().toString();

        Observable<LoginResp> loginObservable = $API.$(UserApi.class)
                .faceLogin(phoneNumber, body);

        subscribeLogin(phoneNumber, loginObservable);
    }

    protected void subscribeLogin(final String phoneNumber, Observable<LoginResp> observable) {
        // The request runs on the io scheduler with results on the main thread; bindToLifecycle
        // ends the subscription when the activity's lifecycle ends, so callbacks do not touch
        // views of a destroyed screen.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new Observer<LoginResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        canCommit = false;
                        loadingImage.setVisibility(View.VISIBLE);
                        getCodeText.setVisibility(View.GONE);
                        loadingAnimation = AnimationUtils.loadAnimation(LoginFaceActivity.this, R.anim.roraterepeat);
                        loadingImage.startAnimation(loadingAnimation);
                    }

                    @Override
                    public void onNext(LoginResp resp) {
                        onLoginResult(resp, phoneNumber);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        Toast.makeText(LoginFaceActivity.this, "系统正忙出错,请重试", Toast.LENGTH_SHORT).show();
                        // RxJava does not call onComplete after onError, so it is called by hand
                        // to hide the spinner and re-enable committing.
                        onComplete();
                    }

                    @Override
                    public void onComplete() {
                        canCommit = true;
                        loadingImage.clearAnimation();
                        loadingImage.setVisibility(View.INVISIBLE);
                        getCodeText.setVisibility(View.VISIBLE);
                    }
                });
    }

    private void onLoginResult(LoginResp resp, String phoneNumber) {

        // Any non-success status shows the server message and stops, leaving the stored token
        // untouched.
        if (resp.getStatus() != BaseResp.SUCC) {
            Toast.makeText(this, resp.getMsg(), Toast.LENGTH_LONG).show();
            return;
        }
        if (resp.getStatus() == BaseResp.SUCC) {
            // Flags the web view cache to be cleared, and the session and persistent cookies are
            // dropped so pages do not keep the previous account's session.
            $SP.$("clearWebViewCache", "true");
            AuthToken token = resp.getData().getToken();

            String userLog = resp.getData().getUserLog();


            CookieManager.getInstance().removeSessionCookie();

            CookieManager.getInstance().removeAllCookie();

            // The token is tagged with the number that was used to log in before it is saved.
            token.setPhoneNum(phoneNumber);
            AuthTokenManager.getInstance().saveUserToken(token);

            try {
                // Profile storage, phone history, push token upload, routing and closing all wait
                // for onSynced; nothing in the callback runs if syncUserLog throws.
                AuthTokenManager.getInstance().syncUserLog(token.getToken(), userLog, new AuthTokenManager.SyncCallback() {
                    @Override
                    public void onSynced() {
                        ProfileManager.getInstance().setProfile(resp.getData().getProfile());

                        Phone phone = new Phone();
                        phone.setPhoneNum(phoneNumber);
                        PhoneManager.getInstance().saveOrUpdate(phone);

                        PushTokenUploader.uploadPushToken();

                        Toast.makeText(LoginFaceActivity.this, "登录成功", Toast.LENGTH_LONG).show();


                        if (!StringValidator.isEmpty(url)) {
                            // The router url arrives encoded and is decoded here before opening.
                            RouterUtils.openRouterUrl(context, URLDecoder.decode(url));
                        }

                        // Closes every login screen in the flow, including any other instance of
                        // this activity, so back navigation does not return to a login page.
                        ActivityHelper.finishActivity(LoginPasswordActivity.class);
                        ActivityHelper.finishActivity(LoginNewActivity.class);
                        ActivityHelper.finishActivity(LoginCodeActivity.class);
                        ActivityHelper.finishActivity(LoginFaceActivity.class);

                        finish();
                    }
                });
            } catch (Exception ex) {

                // Exceptions from syncUserLog are only logged, so the h5 redirect below still
                // runs.
                ex.printStackTrace();
            }

            // Runs right after syncUserLog returns, independent of whether onSynced has been
            // called yet. The value is trimmed before the check because it is reset to a single
            // space after use: on the next login " " trims to "" and no redirect happens.
            String value = $SP.$("h5TargetUrl").getValue().trim();
            if (!StringValidator.isEmpty(value)) {
                // Reads the preference again, untrimmed, for the route target.
                com.rallaria.router.Router.startActivity(this, $SP.$("h5TargetUrl").getValue().toString());


                $SP.$("h5TargetUrl", " ");

                ActivityHelper.finishActivity(LoginNewActivity.class);

                finish();
            }
        }
    }

    protected void verifyPhoneNumber(String phoneNum) {
        // Local format check only: exactly 11 characters starting with "1", so a 10-character
        // value or one starting with "2" is rejected without a network call.
        if (phoneNum.length() != 11 || !phoneNum.startsWith("1")) {
            Toast.makeText(this, R.string.pleaseInputCorectPhoneNum, Toast.LENGTH_SHORT).show();
            phoneInput.requestFocus();
            return;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("phone", phoneNum);
        // Sends {"phone": number} as a UTF-8 JSON body to the real-name registration check.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        $API.createDcbService(UserApi.class).checkRealNameRegistered(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse<PhoneExiteResp>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Shares the spinner and canCommit gate with subscribeLogin, so a tap
                        // during this check is ignored.
                        canCommit = false;
                        loadingImage.setVisibility(View.VISIBLE);
                        getCodeText.setVisibility(View.GONE);
                        loadingAnimation = AnimationUtils.loadAnimation(LoginFaceActivity.this, R.anim.roraterepeat);
                        loadingImage.startAnimation(loadingAnimation);
                    }

                    @Override
                    public void onNext(BaseResponse<PhoneExiteResp> phoneExiteRespBaseResponse) {
                        // Only a real-name registered number proceeds to liveness; otherwise the
                        // server's message is shown and the user stays on this screen.
                        if (phoneExiteRespBaseResponse.getData().isRealName()) {
                            startLiveness();
                        } else {
                            showToast(phoneExiteRespBaseResponse.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        Toast.makeText(LoginFaceActivity.this, "系统正忙出错,请重试", Toast.LENGTH_SHORT).show();
                        // Called explicitly because onComplete does not follow onError, restoring
                        // the commit area after a failed check.
                        onComplete();
                    }

                    @Override
                    public void onComplete() {
                        canCommit = true;
                        loadingImage.clearAnimation();
                        loadingImage.setVisibility(View.INVISIBLE);
                        getCodeText.setVisibility(View.VISIBLE);
                    }
                });

    }
}
