/*
 * Stands in for the carrier one-key sign-in SDK (com.mobile.auth.gatewayauth). There is no carrier
 * here: the SIM's own number (TelephonyManager.getLine1Number) is what the carrier would vouch for,
 * and the token handed to the app carries it for the stand-in server's verifyMobile to read. No SIM
 * number: the environment check says no and getLoginToken fails with the SDK's "no SIM" code.
 */
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.mobile.auth.gatewayauth.model.InitResult;

public class PhoneNumberAuthHelper {

    private final Context context;
    private final TokenResultListener listener;

    private PhoneNumberAuthHelper(Context context, TokenResultListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    public static PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        return new PhoneNumberAuthHelper(context, listener);
    }

    public void setDebugMode(boolean debug) {
    }

    public InitResult checkAuthEnvEnable() {
        return new InitResult(!simNumber().isEmpty());
    }

    public void setAuthUIConfig(AuthUIConfig config) {
    }

    public void addAuthRegistViewConfig(String name, AuthRegisterViewConfig config) {
    }

    /** Answers on the main thread: first "page raised", then the token; or the failure. */
    public void getLoginToken(int timeoutMillis) {
        String number = simNumber();
        Handler main = new Handler(Looper.getMainLooper());
        if (number.isEmpty()) {
            main.post(() -> listener.onTokenFailed("{\"code\":\"600007\",\"msg\":\"无SIM卡\"}"));
            return;
        }
        String token = Base64.encodeToString(("sim:" + number).getBytes(), Base64.NO_WRAP);
        main.post(() -> listener.onTokenSuccess("{\"code\":\"600001\",\"msg\":\"唤起授权页成功\"}"));
        main.post(() -> listener.onTokenSuccess("{\"code\":\"600000\",\"msg\":\"获取token成功\",\"token\":\"" + token + "\"}"));
    }

    public void quitAuthActivity() {
    }

    private String simNumber() {
        try {
            String number = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
            return number == null ? "" : number.replace("+86", "");
        } catch (SecurityException e) {
            return "";
        }
    }
}
