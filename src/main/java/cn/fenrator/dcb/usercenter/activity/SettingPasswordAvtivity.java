/*
 * Runs a screen where the user requests an SMS verification code for a phone number and then sets
 * a new password with that code. onCreate first finds the views, fills the title and phone from
 * stored values and registers the four inputs with SafeKeyboard, then attaches the click
 * listeners. The code button starts a one-second countdown runnable and calls getMotionList; the
 * submit button validates every field and calls getComplexity. The countdown view's clickable flag
 * is shared state: submission is refused while it is clickable. commitEnabled blocks repeat
 * submits while a reset request is in flight, and onDestroy stops the countdown and disposes that
 * request.
 */
package cn.fenrator.dcb.usercenter.activity;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenrator.dcb.common.activity.ActiveCheckBaseActivity;
import cn.fenrator.dcb.common.api.$API;
import cn.fenrator.dcb.common.model.BaseResp;
import cn.fenrator.dcb.common.widget.LoadingDialog2;
import cn.fenrator.dcb.usercenter.api.UserApi;
import cn.fenrator.dcb.usercenter.customkeyboard.SafeKeyboard;
import cn.fenrator.dcb.usercenter.model.ValidateCodeInfo;
import cn.fenrator.dcb.usercenter.vo.ResetPasswordResp;
import cn.fenrator.dcb.usercenter.vo.ValidateCodeResp;
import cn.fenrator.thirdparty.db.$SP;
import cn.fenrator.useraccount.R;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.rallaria.router.RouterActivity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.RequestBody;

@RouterActivity("settingPassword")
public class SettingPasswordAvtivity extends ActiveCheckBaseActivity {
    private EditText phoneEdit;
    private EditText codeEdit;
    private ImageView clearPhoneIcon;
    private ImageView clearCodeIcon;
    private EditText passwordEdit;
    private EditText confirmEdit;
    private ImageView lookPasswordIcon;
    private ImageView lookConfirmIcon;
    private RelativeLayout commitButton;
    private TextView commitText;
    private ImageView loadingIcon;
    //动画类
    private Animation rotateAnimation;
    private boolean commitEnabled = true;//是否可以提交的开关 默认开启  点击以后立刻关闭  收到响应再次开启
    //动态标题文本
    private String navTitleKey;
    private TextView titleView;
    //安全键盘类及参数
    private SafeKeyboard keyboard;
    private TextView countDownView;
    /**
     * Created with the activity, so countdown ticks run on the main thread; onDestroy sets it to
     * null, which is why later callers check for null.
     */
    private Handler handler = new Handler();
    /**
     * Holds the number shown on the next tick; it is put back to 60 when the countdown ends and
     * when the code request fails.
     */
    private int countDownSeconds = 60;//初始化倒计时60秒
    private Runnable countDownRunnable;//60秒的倒计时操作
    /**
     * Only the reset request's subscription is kept, so onDestroy can cancel it.
     */
    private Disposable resetDisposable;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_password);
        //初始化界面组件
        startLivenessActivity();
        getOutputType();
        //添加防截屏的代码
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    private void startLivenessActivity() {
        phoneEdit = findViewById(R.id.etPhoneNum);
        codeEdit = findViewById(R.id.etPhoneCode);
        passwordEdit = findViewById(R.id.etSetPassword);
        confirmEdit = findViewById(R.id.etConfirmPassword);
        clearPhoneIcon = findViewById(R.id.imgClearPhone);
        clearCodeIcon = findViewById(R.id.imgClearCode);
        lookPasswordIcon = findViewById(R.id.imgLookSetPassword);
        lookConfirmIcon = findViewById(R.id.imgLookConfirmPassword);
        commitButton = findViewById(R.id.btnCommit);
        commitText = findViewById(R.id.tvCommit);
        loadingIcon = findViewById(R.id.imgLoading);
        countDownView = findViewById(R.id.txCountDown);
        titleView = findViewById(R.id.tvNavPasswordTitle);
        //动态设置标题名称
        navTitleKey = $SP.$("setPasswordNavName").getValue();
        titleView.setText(navTitleKey);
        //显示手机号
        String tempPhone = $SP.$("tempPhoNum").getValue();
        phoneEdit.setText(tempPhone);
        //设置自定义的键盘
        View rootView = findViewById(R.id.main_root);
        LinearLayout keyboardPlace = findViewById(R.id.keyboardPlace);
        keyboard = new SafeKeyboard(getApplicationContext(), keyboardPlace, R.layout.layout_keyboard_containor, R.id.safeKeyboardLetter,
                rootView, rootView);
        // All four inputs are registered with the same SafeKeyboard instance.
        keyboard.putEditText(phoneEdit);
        keyboard.putEditText(codeEdit);
        keyboard.putEditText(passwordEdit);
        keyboard.putEditText(confirmEdit);
    }

    //事件
    private void getOutputType() {
        //以下设置清除按钮
        clearPhoneIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneEdit.setText("");
            }
        });

        clearCodeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                codeEdit.setText("");
            }
        });

        //设置明文密文显示切换
        lookPasswordIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The EditText's own selected state tracks the mode, so the first tap selects it
                // and shows plain text, and the next tap masks it again.
                passwordEdit.setSelected(!passwordEdit.isSelected());//按钮取反
                if (passwordEdit.isSelected()) {
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());//设置可见
                } else {
                    passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());//设置为密文
                }

            }
        });
        lookConfirmIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmEdit.setSelected(!confirmEdit.isSelected());//按钮取反
                if (confirmEdit.isSelected()) {
                    confirmEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());//设置可见
                } else {
                    confirmEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());//设置为密文
                }

            }
        });

        //点击提交
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // False from the reset request's onSubscribe until its onError or onComplete, so
                // taps during a request are ignored.
                if (!commitEnabled) {
                    return;
                }
                // Only the length is checked: exactly 11 characters, with no check on what they
                // are.
                if (phoneEdit.length() != 11) {
                    Toast.makeText(SettingPasswordAvtivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
                } else if (countDownView.isClickable()) {
                    Toast.makeText(SettingPasswordAvtivity.this, "请先获取验证码", Toast.LENGTH_SHORT).show();
                } else if (codeEdit.length() == 0) {
                    Toast.makeText(SettingPasswordAvtivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
                } else if (!isTest(passwordEdit.getText().toString()) || passwordEdit.getText().length() < 8) {
                    Toast.makeText(SettingPasswordAvtivity.this, "请输入8~16位新密码", Toast.LENGTH_SHORT).show();
                } else if (!isTest(confirmEdit.getText().toString()) || confirmEdit.getText().length() < 8) {
                    Toast.makeText(SettingPasswordAvtivity.this, "请输入8~16位新密码", Toast.LENGTH_SHORT).show();
                } else if (!passwordEdit.getText().toString().equals(confirmEdit.getText().toString())) {
                    Toast.makeText(SettingPasswordAvtivity.this, "两次密码输入不一致", Toast.LENGTH_SHORT).show();
                } else {
                    getComplexity();//重置密码的接口
                }
            }
        });

        //点击倒计时
        countDownView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On a bad number the focus moves to the code field and no request or countdown
                // starts.
                if (phoneEdit.length() != 11) {
                    Toast.makeText(SettingPasswordAvtivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                    codeEdit.requestFocus();
                } else {
                    // Disabled at once so a second tap cannot post another runnable before the
                    // first tick makes the view unclickable.
                    countDownView.setClickable(false);
                    getMotionList();//获取验证码的接口
                    //倒计时的开关操作
                    handler.postDelayed(countDownRunnable, 1000);

                }
            }
        });

        //设置倒计时参数
        countDownRunnable = new Runnable() {
            @Override
            public void run() {
                // Trace: ticks show 60, 59 … 1, sixty ticks in all; the 61st, about 61 seconds
                // after the tap, finds 0, shows the resend text and makes the view clickable
                // again.
                if (countDownSeconds > 0) {
                    countDownView.setText(countDownSeconds + " 秒");
                    countDownView.setClickable(false);
                    countDownSeconds--;
                    handler.postDelayed(this, 1000);
                } else {
                    countDownView.setText("重新发送");
                    countDownView.setClickable(true);
                    countDownSeconds = 60;//重置倒计时

                }
            }
        };
    }

    /**
     * 获取验证码接口
     */
    private void getMotionList() {
        ValidateCodeInfo validateCodeInfo = new ValidateCodeInfo();
        validateCodeInfo.setPhone(phoneEdit.getText().toString());
        // Sends the fixed type value "02" with the phone number.
        validateCodeInfo.setValidateCodeType("02");
        Gson gsons = new Gson();
        String jsons = gsons.toJson(validateCodeInfo);
        // Gson serialises the ValidateCodeInfo fields into the JSON body.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsons);
        $API.createDcbService(UserApi.class).sendFourDigitsSms(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ValidateCodeResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ValidateCodeResp response) {
                        //请求成功
                        handleValidateCode(response);
                    }

                    /**
                     * 处理验证码请求结果
                     */
                    public void handleValidateCode(ValidateCodeResp response) {
                        // Only a 200 status gives feedback. Other statuses leave the
                        // countdown running without a message.
                        if (response.getStatus() == BaseResp.SUCC) {
                            Toast.makeText(SettingPasswordAvtivity.this, "获取验证码成功", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Dismisses the shared loading dialog before the failure message is shown.
                        LoadingDialog2.dismissLoading();
                        Toast.makeText(SettingPasswordAvtivity.this, "获取验证码失败", Toast.LENGTH_SHORT).show();
                        // The handler is set to null in onDestroy, and this callback can still
                        // arrive after that.
                        if (handler != null) {
                            // Stopping the pending tick first lets the view be reset to the resend
                            // state right away instead of counting on.
                            handler.removeCallbacks(countDownRunnable);
                        }
                        countDownSeconds = 60;//重置倒计时
                        countDownView.setText("重新发送");
                        countDownView.setClickable(true);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 重置密码接口
     */
    private void getComplexity() {
        String phone = phoneEdit.getText().toString();
        // Takes the confirm field, which the submit checks have already proved equal to the
        // password field.
        String password = confirmEdit.getText().toString();
        String verification = codeEdit.getText().toString();
        // Builds the JSON body with fastjson here, while the code request uses Gson; both send the
        // same JSON media type.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("phone", phone);
        jsonObject.put("password", password);
        jsonObject.put("verification", verification);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        $API.createDcbService(UserApi.class).resetPassword(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResetPasswordResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Runs before the request goes out, so the submit lock and spinner are in
                        // place before any response can arrive.
                        resetDisposable = d;
                        commitEnabled = false;//正在请求数据中  不能重复提交请求  直到onError或者Complete再取消
                        //显示加载中
                        loadingIcon.setVisibility(View.VISIBLE);//显示加载按钮
                        commitText.setVisibility(View.GONE);//隐藏修改按钮
                        // A fresh rotate animation is loaded on every submit and cleared again
                        // when the request finishes.
                        rotateAnimation = AnimationUtils.loadAnimation(SettingPasswordAvtivity.this, R.anim.roraterepeat);
                        loadingIcon.startAnimation(rotateAnimation);
                    }

                    @Override
                    public void onNext(ResetPasswordResp response) {
                        //请求成功
                        handleResetPassword(response);
                    }

                    /**
                     * 处理密码设置返回值
                     */
                    public void handleResetPassword(ResetPasswordResp response) {
                        // Restores the button here, but commitEnabled stays false until onComplete
                        // or onError runs.
                        loadingIcon.clearAnimation();//清除动画
                        commitText.setVisibility(View.VISIBLE);//显示修改按钮
                        loadingIcon.setVisibility(View.INVISIBLE);//隐藏加载按钮
                        // On success the stored title picks the dialog; on any other status the
                        // server's message is shown as a toast.
                        if (response.getStatus() == BaseResp.SUCC) {
                            if (navTitleKey.equals("忘记密码")) {
                                showResetSuccessDialog();
                            } else if (navTitleKey.equals("设置/修改密码")) {
                                showSetPasswordSuccessDialog();
                            }
                        } else {
                            Toast.makeText(SettingPasswordAvtivity.this, response.getMsg(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        //请求数据完成
                        commitEnabled = true;
                        loadingIcon.clearAnimation();//清除动画
                        loadingIcon.setVisibility(View.INVISIBLE);//隐藏加载按钮
                        commitText.setVisibility(View.VISIBLE);//显示修改按钮
                    }

                    @Override
                    public void onComplete() {
                        //请求数据完成
                        commitEnabled = true;
                        loadingIcon.clearAnimation();//清除动画
                        loadingIcon.setVisibility(View.INVISIBLE);//隐藏加载按钮
                        commitText.setVisibility(View.VISIBLE);//显示修改按钮
                    }
                });
    }

    /* Dialog 密码设置成功返回登录界面*/
    private void showResetSuccessDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        //    设置参数
        builder.setMessage("设置成功,返回登录");
        builder.setTitle("提示");
        //    添加按钮
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Closing the activity returns to whatever screen opened it.
                finish();//返回登录页面
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
        // Button colours are set after show, because the dialog's buttons are only available once
        // it has been shown.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#4981EE"));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#4981EE"));
    }


    /* Dialog 密码设置成功返回设置页*/
    private void showSetPasswordSuccessDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        //    设置参数
        builder.setMessage("设置密码成功,是否返回设置页面?");
        builder.setTitle("提示");
        //    添加按钮
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();//返回设置页
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling only closes the dialog, leaving the user on this screen with the
                // fields still filled.
                dialog.dismiss();
            }
        });
        //    创建并显示
        AlertDialog dialog = builder.create();
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#4981EE"));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#4981EE"));
    }

    public static boolean isMatch(String regex, CharSequence input) {
        // Null and empty input return false before matching; Pattern.matches needs the whole input
        // to match, not just a part of it.
        return input != null && input.length() > 0 && Pattern.matches(regex, input);
    }

    //密码不能为纯数字或纯字母
    public static boolean isTest(CharSequence input) {
        boolean match = false;
        // The two lookaheads reject strings that are all digits or all ASCII letters; every
        // character must be a letter, a digit or a non-word character, so "abc_1234" fails on the
        // underscore while "abc#1234" passes.
        String regex = "^(?![0-9]+$)(?![a-zA-Z]+$)[A-Za-z0-9\\W]{1,}$";
        if (isMatch(regex, input)) {
            match = true;

        }
        return match;
    }


    @Override
    protected void onDestroy() {
        // The base class is torn down first, then the countdown and the reset request are
        // released.
        super.onDestroy();
        //销毁handler连接
        if (handler != null) {
            handler.removeCallbacks(countDownRunnable);
            // Passing null clears every pending post on this handler, not just the countdown,
            // before the handler is dropped.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (resetDisposable != null) {
            // Disposing keeps a late reset response from touching the views of a destroyed
            // activity.
            resetDisposable.dispose();
        }
        //清除
        if (countDownRunnable != null) {
            // Drops the runnable so no remaining reference can post it again.
            countDownRunnable = null;
        }

    }
}
