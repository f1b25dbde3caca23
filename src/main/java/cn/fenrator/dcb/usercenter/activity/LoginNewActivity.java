/*
 * Shows a phone-number login screen that requests an SMS verification code and, when the server
 * reports success, routes to the code-entry screen. onCreate reads the url query parameter from
 * the launching intent, then initViews pre-fills the phone field and setListen wires the buttons;
 * the url is appended to the face, password and code login routes. Each non-empty edit of the
 * phone field is mirrored into shared storage under tempPhoNum, which initViews and onResume read
 * back. The codeEnabled flag gates the commit button: getCode clears it when its request
 * subscribes and sets it again on error or completion.
 */
package cn.fenrator.dcb.usercenter.activity;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import cn.fenrator.dcb.common.manager.AppConfigCache;
import cn.fenrator.dcb.common.model.BaseResp;
import cn.fenrator.dcb.common.utils.StatusBarUtil;
import cn.fenrator.dcb.common.utils.StringValidator;
import cn.fenrator.dcb.common.utils.UrlUtils;
import cn.fenrator.dcb.common.widget.UserAgreementTextView;
import cn.fenrator.dcb.common.widget.LoadingDialog2;
import cn.fenrator.dcb.usercenter.api.UserApi;
import cn.fenrator.dcb.usercenter.customkeyboard.SafeKeyboard;
import cn.fenrator.dcb.usercenter.model.ValidateCodeInfo;
import cn.fenrator.dcb.usercenter.vo.ValidateCodeResp;
import cn.fenrator.thirdparty.db.$SP;
import cn.fenrator.thirdparty.db.StringUtils;
import cn.fenrator.useraccount.R;

import com.google.gson.Gson;
import com.rallaria.router.RouterActivity;
import com.rallaria.router.RouterField;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Registered under the loginNormal route; the url field is marked for router injection, but
 * onCreate overwrites it from the intent data.
 */
@RouterActivity("loginNormal")
public class LoginNewActivity extends ActiveCheckBaseActivity {
    /**
     * Destination handed on to the next login screens; onCreate guarantees it is non-null.
     */
    @RouterField("url")
    String url = "";

    /**
     * Static, so one value is shared by every instance; each onCreate resets it.
     */
    public static String requestFalg = "CHECK_DEVICE";
    private TextView getCodeText;
    private ImageView loadingImage;
    private Animation loadingAnimation;
    private CheckBox agreementCheckBox;
    private UserAgreementTextView agreementText;
    private EditText phoneEdit;
    private ImageView arrowIcon;
    private TextView passwordLoginText;
    private ImageView clearPhoneIcon;

    private TextView laterLoginButton;
    private RelativeLayout commitLayout;
    /**
     * Set once the phone field has text; set false only while a code request is in flight, which
     * makes commit taps in that window skip getCode.
     */
    private boolean codeEnabled;
    private SafeKeyboard keyboard;
    private TextView faceLoginText;
    /**
     * Subscription of the latest code request, disposed in onDestroy so its callbacks stop
     * touching this screen's views.
     */
    private Disposable codeDisposable;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing url parameter comes back as null and defaultString turns it into "", so an
        // intent ending in ?url=abc yields "abc" and one without the parameter yields "".
        url= org.apache.commons.lang3.StringUtils.defaultString((String) UrlUtils.parseQuery(getIntent().getDataString()).get("url"));

        StatusBarUtil.setTranslucentStatus(this);
        setContentView(R.layout.activity_login_new);
        requestFalg = "CHECK_DEVICE";

        initViews();
        setListen();
        // After 500 ms, simulates a tap on the phone field so its click handling runs without user
        // action; a number already restored into the field skips this.
        phoneEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(phoneEdit.getText().length()>0){
                    return;
                }
                phoneEdit.performClick();
            }
        },500);

        $(R.id.privacyAgreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(AppConfigCache.getPrivacyUrl());
            }
        });
        // FLAG_SECURE blocks screenshots and screen capture of this window.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        // The notice dialog appears whenever the stored isFirstLoc value is empty.
        if(StringUtils.isEmpty($SP.$("isFirstLoc").getValue())){
            AlertDialog.Builder msgBuilder = new AlertDialog.Builder(this);
            msgBuilder.setMessage("");
            msgBuilder.setTitle("使用信息提示");
            msgBuilder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            AlertDialog msg = msgBuilder.create();
            msg.show();
            // getButton returns the button only after show(), so the colour is applied after
            // showing.
            msg.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#4981EE"));
        }
    }



    @Override
    public void onResume() {
        super.onResume();
        // Re-applies the stored number on every resume but only when non-empty, so an empty store
        // leaves current text alone; setText triggers the TextWatcher, which writes the same value
        // back.
        String phoneNumber= $SP.$("tempPhoNum").getValue();
        if(!StringValidator.isEmpty(phoneNumber))
        {
            phoneEdit.setText(phoneNumber);
        }
    }

    @Override
    protected void onDestroy() {
        if (codeDisposable != null) {
            codeDisposable.dispose();
        }
        super.onDestroy();
    }
    /**
     * Runs before setListen, so the setText below fires no TextWatcher; that is why this method
     * sets the commit button's enabled state and background itself.
     */
    private void initViews() {
        arrowIcon=findViewById(R.id.iconArrow);
        laterLoginButton=findViewById(R.id.btnLaterLogin);
        phoneEdit=findViewById(R.id.etPhone);
        clearPhoneIcon=findViewById(R.id.ibClearPhone);
        getCodeText=findViewById(R.id.txGetCode);
        loadingImage=findViewById(R.id.imgLoading);
        agreementCheckBox=findViewById(R.id.tvAgreementLabel);
        agreementText=findViewById(R.id.tvDcbAgreement);
        passwordLoginText=findViewById(R.id.txPassword);
        faceLoginText=findViewById(R.id.txFace);
        commitLayout=findViewById(R.id.rlCommit);
        final View root = findViewById(R.id.main_root);
        LinearLayout keyboardPlaceOb = findViewById(R.id.keyboardPlace);
        // The keyboard's views are placed inside keyboardPlace, and the phone field is registered
        // as its input target.
        keyboard = new SafeKeyboard(getApplicationContext(), keyboardPlaceOb, R.layout.layout_keyboard_containor, R.id.safeKeyboardLetter, root, root);
        keyboard.putEditText(phoneEdit);
        String phoneNumber=$SP.$("tempPhoNum").getValue();
        phoneEdit.setText(phoneNumber);
        //如果输入框有值，按钮可用
        if(phoneEdit.getText().length()>0){
            codeEnabled=true;
            commitLayout.setEnabled(true);
            commitLayout.setBackgroundResource(R.drawable.btn_bg_organge);
            // Moves the cursor to the end of the restored number so typing continues after it.
            phoneEdit.setSelection(phoneEdit.getText().length());
        }else {
            commitLayout.setBackgroundResource(R.drawable.shape_round8_gray);
            commitLayout.setEnabled(false);
            loadingImage.clearAnimation();
            loadingImage.setVisibility(View.INVISIBLE);
            getCodeText.setVisibility(View.VISIBLE);
        }


    }
    public void setListen(){
        laterLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoginNewActivity.this.finish();
            }
        });

        faceLoginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                com.rallaria.router.Router.startActivity(LoginNewActivity.this,"dcb://loginFace?url="+url);
            }
        });

        passwordLoginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                com.rallaria.router.Router.startActivity(LoginNewActivity.this,"dcb://loginPassword?url="+url);
            }
        });
        phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // The clear icon shows only when the field gains focus with text in it; the
                // TextWatcher below sets it again on each edit.
                if(b && phoneEdit.getText().toString().length()>0){
                    clearPhoneIcon.setVisibility(View.VISIBLE);
                }else{
                    clearPhoneIcon.setVisibility(View.INVISIBLE);
                }
            }
        });
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            //字符变化的时候
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Empty text disables the commit button and resets its spinner; any text enables
                // it and saves the number, so storage always holds the last non-empty value typed.
                int length=charSequence.toString().length();

                //如果输入框无值，按钮不可用
                if(length==0){
                    commitLayout.setBackgroundResource(R.drawable.shape_round8_gray);
                    loadingImage.clearAnimation();
                    commitLayout.setEnabled(false);
                    loadingImage.setVisibility(View.INVISIBLE);
                    getCodeText.setVisibility(View.VISIBLE);
                    getCodeText.setTextColor(0xffa7aebc);
                }else{
                    $SP.$("tempPhoNum",charSequence.toString());
                    commitLayout.setEnabled(true);
                    codeEnabled=true;
                    commitLayout.setBackgroundResource(R.drawable.btn_bg_organge);
                    getCodeText.setTextColor(0xffffffff);
                }

                // Uses GONE here but INVISIBLE in the focus listener, so an empty field collapses
                // the icon's space only after an edit.
                clearPhoneIcon.setVisibility(TextUtils.isEmpty(charSequence) ? View.GONE : View.VISIBLE);
            }
            //输入之后的事件
            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        commitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order: agreement ticked, exactly 11 characters, no punctuation, no
                // request in flight; the first failing check shows its toast and returns.
                if (!agreementCheckBox.isChecked()) {
                    if (keyboard.isShowing()) {
                        keyboard.hideKeyboard();
                    }
                    Toast.makeText(LoginNewActivity.this, "请认真阅读并同意协议", Toast.LENGTH_SHORT).show();
                    return;
                }

                //验证手机号码是11位
                if(phoneEdit.getText().toString().length()!=11){
                    Toast.makeText(LoginNewActivity.this, "手机号码位数不足", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The class holds ASCII and full-width punctuation plus a space; find() rejects a
                // match anywhere, so "138.0013.80" (11 characters) fails on the dots.
                String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、 ？]";
                Pattern p = Pattern.compile(regEx);
                Matcher m = p.matcher(phoneEdit.getText().toString());
                if (m.find() ) {
                    Toast.makeText(LoginNewActivity.this, "请输入正确手机号码！", Toast.LENGTH_LONG).show();
                    return;
                }

                // False while a request is in flight, so a second tap before the response sends
                // nothing.
                if(codeEnabled){
                    //获取验证码
                    getCode();
                }

            }
        });

        //清空手机号码
        clearPhoneIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setText("") makes the TextWatcher disable the button, but that watcher saves
                // only non-empty text, so storage is cleared explicitly here.
                phoneEdit.setText("");
                $SP.$("tempPhoNum","");
            }
        });


    }

    /**
     * Serializes the phone number and type code "03" to a JSON body and posts it via
     * sendFourDigitsSms; the call runs on the io scheduler and results come back on the main
     * thread.
     */
    public void getCode(){
        ValidateCodeInfo validateCodeInfo =new ValidateCodeInfo();
        validateCodeInfo.setPhone(phoneEdit.getText().toString());
        validateCodeInfo.setValidateCodeType("03");
        String json= new Gson().toJson(validateCodeInfo);
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, json);

        $API.createDcbService(UserApi.class)
                .sendFourDigitsSms(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ValidateCodeResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // onSubscribe is delivered synchronously on the subscribing main thread
                        // before the network call starts, so codeEnabled is already false by the
                        // time another tap can be handled.
                        codeDisposable = d;
                        codeEnabled=false;
                        loadingImage.setVisibility(View.VISIBLE);
                        getCodeText.setVisibility(View.GONE);
                        loadingAnimation = AnimationUtils.loadAnimation(LoginNewActivity.this, R.anim.roraterepeat);
                        loadingImage.startAnimation(loadingAnimation);

                        // Saves the number that was actually submitted, independent of later
                        // edits.
                        $SP.$("tempPhoNum", phoneEdit.getText().toString());
                    }

                    @Override
                    public void onNext(ValidateCodeResp resp) {

                        // Only one ValidateCodeResp is handled per request; onComplete follows it
                        // and is where codeEnabled is restored after a successful response.
                        handleValidateResult(resp);

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Re-enables requests and restores the button text so the user can retry
                        // after a network or parsing failure.
                        codeEnabled = true;
                        e.printStackTrace();
                        Toast.makeText(LoginNewActivity.this, "验证码发送失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        loadingImage.clearAnimation();
                        loadingImage.setVisibility(View.INVISIBLE);
                        getCodeText.setVisibility(View.VISIBLE);
                        LoadingDialog2.dismiss();
                    }

                    @Override
                    public void onComplete() {
                        // Runs after onNext on success; the spinner reset repeats what
                        // handleValidateResult already did, leaving the button ready for a resend.
                        codeEnabled = true;
                        loadingImage.clearAnimation();
                        loadingImage.setVisibility(View.INVISIBLE);
                        getCodeText.setVisibility(View.VISIBLE);
                    }
                    // Shows the server's message whatever the status, stops the spinner, and opens
                    // the code-entry route with the url only when the status equals BaseResp.SUCC;
                    // any other status leaves the user on this screen.
                    public void handleValidateResult(ValidateCodeResp resp) {
                        Toast.makeText(LoginNewActivity.this, resp.getMsg(), Toast.LENGTH_SHORT).show();
                        loadingImage.clearAnimation();
                        loadingImage.setVisibility(View.INVISIBLE);
                        getCodeText.setVisibility(View.VISIBLE);
                        if (resp.getStatus() == BaseResp.SUCC) {
                            com.rallaria.router.Router.startActivity(LoginNewActivity.this, "dcb://loginCode?url="+url);
                        }
                    }
                });


    }
}
