/*
 * Base for screens that request an SMS verification code and then run a resend countdown.
 * btnGetValidateCodeAction checks connectivity and the phone length, posts a JSON body to
 * sendFourDigitsSms on an IO thread and handles the reply on the main thread. A successful status
 * starts a 60-second countdown and then calls the subclass hook onCodeSent. A java.util.Timer
 * ticks once a second on its own thread and posts to a main-thread Handler, which updates
 * resendCodeText and restores it when the count runs out. Subclasses must assign resendCodeText,
 * because the base class never sets it; onDestroy stops any running timer.
 */
package cn.fenrator.dcb.usercenter.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenrator.dcb.common.activity.BaseActivity;
import cn.fenrator.dcb.common.api.$API;
import cn.fenrator.dcb.common.model.BaseResp;
import cn.fenrator.dcb.usercenter.api.UserApi;
import cn.fenrator.dcb.usercenter.model.ValidateCodeInfo;
import cn.fenrator.dcb.usercenter.vo.ValidateCodeResp;
import cn.fenrator.useraccount.R;

import com.orhanobut.logger.Logger;
import com.google.gson.Gson;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public abstract class ValidateCodeBaseActivity extends BaseActivity {

    /**
     * Never set here, so a subclass must bind it before a successful send; otherwise the reply
     * handler and the countdown dereference null.
     */
    protected TextView resendCodeText;

    /**
     * Non-null only while a countdown runs; startCountdown uses the null check to avoid a second
     * timer, and both the handler and onDestroy reset it.
     */
    protected Timer countdownTimer;

    /**
     * Reset to 60 by startCountdown and decremented once per tick by the handler.
     */
    protected int countdownSeconds;

    /**
     * Set false on every tick and true only when the countdown ends.
     */
    public boolean isEnable =true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Runs after the countdown has started and only for a response with status BaseResp.SUCC.
     */
    protected abstract void onCodeSent();

    // 判断网络是否可用
    public boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            // getActiveNetworkInfo returns null when no network is active, which counts as not
            // connected.
            if (info != null) {
                return info.isAvailable();
            }
            return false;
        }
        return false;
    }

    public void btnGetValidateCodeAction(EditText phoneInput, String validateCodeType) {
        String  phone = phoneInput.getText().toString();

        // Offline requests return silently, with no toast or focus change.
        if (!isNetworkConnected(this)) {
            return ;
        }
        // Only the length is checked, so any 11 characters pass, including non-digits.
        if (phone.length() != 11) {
            Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
            phoneInput.requestFocus();
            return;
        }

        ValidateCodeInfo validateCodeInfo = new ValidateCodeInfo();
        validateCodeInfo.setPhone(phone);
        validateCodeInfo.setValidateCodeType(validateCodeType);
        Gson gson = new Gson();
        String validateInfo = gson.toJson(validateCodeInfo);
        // Gson serialises the phone and type fields into the body, which is sent as UTF-8 JSON.
        RequestBody requestInfo = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), validateInfo);
        // The request runs on the IO scheduler and results come back on the main thread so views
        // can be touched; bindToLifecycle ties the stream to this activity's lifecycle.
        $API.createDcbService(UserApi.class)
                .sendFourDigitsSms(requestInfo)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new Observer<ValidateCodeResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The dialog shown here is hidden in onError or in onComplete.
                        showLoadingDialog();
                        Logger.d("");
                    }

                    @Override
                    public void onNext(ValidateCodeResp resp) {
                        handleResponse(resp);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        hideLoadingDialog();
                        throwable.printStackTrace();
                        Logger.d("获取Login发生错误");
                    }

                    @Override
                    public void onComplete() {
                        hideLoadingDialog();
                        Logger.d("");
                    }

                    public void handleResponse(ValidateCodeResp resp){
                        // The server message is toasted whatever the status; only BaseResp.SUCC
                        // goes on to the countdown and the hook.
                        Toast.makeText(ValidateCodeBaseActivity.this, resp.getMsg(), Toast.LENGTH_SHORT).show();
                        if(resp.getStatus() == BaseResp.SUCC){
                            startCountdown();
                            resendCodeText.setEnabled(true);
                            onCodeSent();
                        }
                    }
                });
    }

    protected void startCountdown(){
        // The reset happens before the timer check, so calling this during a countdown restarts it
        // at 60 without adding a timer.
        countdownSeconds = 60 ; //重新赋值
        $(R.id.btnWhy).setEnabled(true); //验证码
        resendCodeText.setClickable(false); //文本框
        resendCodeText.setTextColor(ContextCompat.getColor(this,R.color.actionsheet_gray));

        if(countdownTimer ==null){
            countdownTimer = new Timer();
            // A delay of 0 and a period of 1000 ms give an immediate first tick showing 60, then
            // 59 and so on; the tick that shows 0 leaves -1, which ends it after 61 ticks.
            countdownTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // run executes on the Timer's own thread, so it only posts a message; the
                    // handler ignores the message's contents.
                    countdownHandler.sendEmptyMessage(3);//开始倒数
                }
            },0, 1000);//开启计时器
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further ticks once the activity is gone.
        if(countdownTimer!=null){
            countdownTimer.cancel();
            countdownTimer.purge();
            countdownTimer = null;//记得置为null
        }
    }

    /**
     * Created with the no-argument constructor while the activity is built on the main thread, so
     * handleMessage runs on the main looper.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Shows the value before the decrement, so the first tick reads 60.
            resendCodeText.setText(countdownSeconds + "秒后可重新发送");
            countdownSeconds--;//自减1
            isEnable =false;

            if (countdownSeconds < 0) { //表示执行完毕，
                resendCodeText.setText("");
                $(R.id.btnWhy).setEnabled(true); //验证码
                resendCodeText.setClickable(true); //文本框
                resendCodeText.setTextColor(ContextCompat.getColor(ValidateCodeBaseActivity.this,R.color.colorTitle1));// 设置字体颜色
                isEnable =true;
                // A cancelled Timer cannot be scheduled again, so the field is cleared and the
                // next startCountdown builds a new one.
                countdownTimer.cancel();
                countdownTimer.purge();
                countdownTimer = null;
            }
        }
    };
}
