/*
 * Drives the SDK's server calls and sends the user to EsscSDK pages or PKWebActivity. signAndIssue
 * is the main entry: it needs a session key cached in a SharedPreferences file chosen by bizid and
 * stamped with today's date, and when that is missing or stale it calls signIn, which fetches the
 * key and, given a callback, calls signAndIssue again. Requests are JSON maps encrypted through
 * AesUtil and posted with HttpClient, and a shared loading dialog is shown in onBefore and hidden
 * by the other callbacks. The decrypted reply decides which page opens, and results and errors go
 * back through DataCallBack. launchSdk and startVerification open pages directly, without a server
 * call.
 */
package com.elvinex.pksdk.internal;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elvinex.pksdk.PKWebActivity;
import com.elvinex.pksdk.http.HttpCallback;
import com.elvinex.pksdk.http.HttpClient;
import com.elvinex.pksdk.api.DataCallBack;
import com.elvinex.pksdk.api.PKOperationEnum;
import com.elvinex.pksdk.api.PKVerificationEnum;
import com.elvinex.pksdk.api.SignAndIssueResponse;
import com.elvinex.pksdk.api.SignInResponse;

import essclib.pingan.ai.request.biap.Biap;

import hc.mhis.paic.com.essclibrary.EsscSDK;
import hc.mhis.paic.com.essclibrary.listener.ESSCCallBack;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

public class PKSdkClient {

    /**
     * Only one dialog reference is held; each showLoading replaces it, and hideLoading dismisses
     * whichever one it points to if it is still showing.
     */
    private static ProgressDialog loadingDialog;

    /**
     * Returns after a toast when offline. callBack is invoked without a null check, so it must be
     * non-null.
     */
    public static void launchSdk(final Context context, String type, String url, final DataCallBack callBack) {

        if (!SdkUtils.isNetworkAvailable(context)) {
            showToast(context, "网络不可用,请检查网络连接");
            return;
        }

        if (type.equals("")) {
            // The caller's url is used as a query string: with main URL M and url "a=1", the page
            // opened is M?a=1.
            url = Biap.getInstance().getMainUrl() + "?" + url;

            EsscSDK.getInstance()
                    .startSdk(context, url, new ESSCCallBack() {

                        @Override
                        public void onESSCResult(String result) {
                            SdkLog.info(result);
                            callBack.onPKSDKResult(result);
                        }
                    });

        } else if (type.equals("")) {

            Intent intent = new Intent(context, PKWebActivity.class);

            intent.putExtra("pk_url", url);
            context.startActivity(intent);
        }
    }

    // 获取会话密钥，成功后继续签发流程
    public static void signIn(final Context context, String bizid, String userId, final String realName, final String userCardNo, final String phone, final String backUrl, final String operation, final boolean isSign, final DataCallBack callBack) {
        // Each bizid has its own preferences file, so it keeps its own session key, day stamp and
        // phone flag.
        final SharedPreferences sp = context
                .getSharedPreferences(SdkUtils.getSpName(bizid), Context.MODE_PRIVATE);
        String passTime = sp.getString(SdkConfig.spKeyInitKeyTime, "");
        String initKey = sp.getString(SdkConfig.spKeyInitKey, "");

        // A non-empty key already stamped with today's date means nothing is requested and the
        // callback is not invoked; signAndIssue calls here only when this exact check fails.
        if (!TextUtils.isEmpty(passTime) && !TextUtils
                .isEmpty(initKey) && passTime.equals(SdkUtils.today())) {
            return;
        }
        // A missing baseUrl or network stops here with a toast, and the callback is not invoked.
        if (TextUtils.isEmpty(SdkConfig.baseUrl)) {
            showToast(context, "");
            return;
        }
        if (!SdkUtils.isNetworkAvailable(context)) {
            showToast(context, "网络不可用,请检查网络连接");
            return;
        }
        // One editor is shared by all the callbacks below, each of which writes through it.
        final SharedPreferences.Editor editor = sp.edit();
        JSONObject signInReqcontent = new JSONObject();
        signInReqcontent.put("appid", SdkUtils.getAppId(context, bizid));
        signInReqcontent.put("appType", "Android");

        Map<String, Object> signInMap = new HashMap<>();
        signInMap.put("nonce", SdkUtils.randomString(32));
        signInMap.put("bizid", bizid);
        signInMap.put("timestamp", SdkUtils.timestamp());
        signInMap.put("cmdid", "SDKSIGNIN");
        signInMap.put("reqcontent", signInReqcontent);
        signInMap.put("extend", "");
        ArrayList<String> keyArrayList = new ArrayList<>(signInMap.keySet());
        Collections.sort(keyArrayList);
        // The sign-in envelope is serialized whole to JSON and encrypted only with the fixed
        // SdkConfig.aesKey, since no session key exists yet at this point.
        String signInRecontent = AesUtil.encrypt(JSON.toJSONString(signInMap), SdkConfig.aesKey);
        // Final copies let the anonymous callback capture these parameters.
        final String finalBizid = bizid;
        final String finalUserId = userId;
        final String finalBackUrl = backUrl;
        final String finalOperation = operation;
        final boolean finalIsSign = isSign;
        HttpClient.getInstance()
                .post(SdkConfig.baseUrl, signInRecontent, new HttpCallback() {
                    @Override
                    public void onBefore(Request request) {
                        // The spinner shows only when a callback is given, that is when the call
                        // will chain to signAndIssue; the later callbacks hide it either way,
                        // which dismissLoading allows by acting only on a showing dialog.
                        if (callBack != null) {
                            showLoading(context);
                        }
                    }

                    @Override
                    public void onSuccess(String result) {
                        hideLoading();
                        SignInResponse response;
                        // Encrypted replies are Base64, whose alphabet has no '{', so a reply
                        // containing '{' is plain JSON and is read as an error: its message goes
                        // to the callback and nothing is cached.
                        if (result.contains("{")) {
                            response = JSON.parseObject(result, SignInResponse.class);
                            if (callBack != null) {
                                callBack.onPKSDKError(response.getMessage());
                                return;
                            } else {
                                return;
                            }
                        }

                        // The reply is decrypted with the same fixed key that encrypted the
                        // request; null means decryption failed.
                        result = AesUtil.decrypt(result, SdkConfig.aesKey);

                        if (result == null) {
                            showToast(context, "");
                            return;
                        }
                        response = JSON.parseObject(result, SignInResponse.class);
                        if (response == null) {
                            SdkLog.debug("");
                            return;
                        }
                        // Any code other than "0" clears the cached key, so the next signAndIssue
                        // signs in again.
                        if (!response.getCode().equals("0")) {
                            editor.putString(SdkConfig.spKeyInitKey, "");
                            editor.apply();
                            if (callBack != null) {
                                callBack.onPKSDKError(response.getMessage());
                            }
                            return;
                        }
                        // Caches the session key, the day stamp that signAndIssue compares with
                        // SdkUtils.today(), and the phone flag that decides whether a phone number
                        // is required.
                        editor.putString(SdkConfig.spKeyInitKey, response.getRespcontent()
                                .getAespass());
                        editor.putString(SdkConfig.spKeyInitKeyTime, response.getRespcontent()
                                .getPasstime());
                        editor.putString(SdkConfig.spKeyCheckPhone, response.getRespcontent()
                                .getCheckphoneflag());
                        editor.apply();
                        // Without a callback the call only refreshes the cache; with one it
                        // resumes by calling signAndIssue, and because apply updates the in-memory
                        // preferences at once, that call reads the values just stored.
                        if (callBack == null) {
                            return;
                        }
                        signAndIssue(context, finalBizid, finalUserId, realName, userCardNo, phone, finalBackUrl, finalOperation, finalIsSign, callBack);
                    }

                    @Override
                    public void onError(Response response, int code) {
                        hideLoading();
                        // HTTP errors clear the key too, forcing a new sign-in on the next call.
                        editor.putString(SdkConfig.spKeyInitKey, "");
                        editor.apply();
                        if (callBack != null) {
                            callBack.onPKSDKError(response.message());
                        }
                    }

                    @Override
                    public void onFailure(Request request, IOException e) {
                        hideLoading();
                        // Transport failures also clear the key; commit writes it synchronously
                        // here.
                        editor.putString(SdkConfig.spKeyInitKey, "");
                        editor.commit();
                        if (callBack != null) {
                            callBack.onPKSDKError(e.getMessage());
                        }
                    }
                });
    }


    // 会话密钥有效时发起签发请求，否则先签到
    public static void signAndIssue(final Context context, String bizid, final String userId, final String realName, final String userCardNo, String phone, final String backUrl, final String operation, boolean isSign, final DataCallBack callBack) {
        // Checks run in order: session key, baseUrl, network, name and ID card, then phone; any
        // failure before the request either hands over to signIn or shows a toast and returns
        // without invoking the callback.
        final SharedPreferences sp = context
                .getSharedPreferences(SdkUtils.getSpName(bizid), Context.MODE_PRIVATE);
        String checkPhoneFlag = sp.getString(SdkConfig.spKeyCheckPhone, "");
        String passTime = sp.getString(SdkConfig.spKeyInitKeyTime, "");
        String initKey = sp.getString(SdkConfig.spKeyInitKey, "");
        // A missing or stale key defers the whole call to signIn, which calls back here after a
        // successful sign-in.
        if (TextUtils.isEmpty(passTime) || TextUtils
                .isEmpty(initKey) || !passTime.equals(SdkUtils.today())) {
            signIn(context, bizid, userId, realName, userCardNo, phone, backUrl, operation, isSign, callBack);
            return;
        }
        if (TextUtils.isEmpty(SdkConfig.baseUrl)) {
            showToast(context, "");
            return;
        }

        if (!SdkUtils.isNetworkAvailable(context)) {
            showToast(context, "网络不可用,请检查网络连接");
            return;
        }
        if (TextUtils.isEmpty(realName) || TextUtils.isEmpty(userCardNo)) {
            showToast(context, "姓名身份证号不能为空");
            return;
        }
        // A phone number is required only when sign-in stored the flag "0": flag "0" with phone ""
        // stops here with a toast, while any other flag with phone "" sends an empty phone.
        if (checkPhoneFlag
                .equals("0") && TextUtils
                .isEmpty(phone)) {
            showToast(context, "手机号码不能为空");
            return;
        }
        JSONObject sdkReqcontent = new JSONObject();
        sdkReqcontent.put("appid", SdkUtils.getAppId(context, bizid));
        sdkReqcontent.put("user_id", userId);
        sdkReqcontent.put("real_name", realName);
        sdkReqcontent.put("user_card_no", userCardNo);
        // A null or empty phone is sent as an empty string, so the field is present in every
        // request.
        if (TextUtils.isEmpty(phone)) {
            sdkReqcontent.put("phone", "");
        } else {
            sdkReqcontent.put("phone", phone);
        }
        // When signing, the caller's operation is ignored: with no backUrl the operation is SIGN,
        // and with a backUrl it is QT. Otherwise operation is sent as given, with back_url
        // defaulting to an empty string.
        if (isSign) {
            if (TextUtils.isEmpty(backUrl)) {
                sdkReqcontent.put("back_url", "");
                sdkReqcontent.put("operation", PKOperationEnum.SIGN.getValue());
            } else {
                sdkReqcontent.put("back_url", backUrl);
                sdkReqcontent.put("operation", PKOperationEnum.QT.getValue());
            }

        } else {

            if (TextUtils.isEmpty(backUrl)) {
                sdkReqcontent.put("back_url", "");
            } else {
                sdkReqcontent.put("back_url", backUrl);
            }
            sdkReqcontent.put("operation", operation);
        }

        Map<String, Object> sdkSianAndIssueMap = new HashMap<>();
        sdkSianAndIssueMap.put("nonce", SdkUtils.createNonce(32));
        sdkSianAndIssueMap.put("bizid", bizid);
        sdkSianAndIssueMap.put("timestamp", SdkUtils.timestamp());
        sdkSianAndIssueMap.put("cmdid", "SDKCORE");
        sdkSianAndIssueMap.put("reqcontent", sdkReqcontent);
        sdkSianAndIssueMap.put("extend", "");
        ArrayList<String> keyArrayList = new ArrayList<>(sdkSianAndIssueMap.keySet());
        Collections.sort(keyArrayList);
        SdkLog.debug("" + keyArrayList);


        // 业务参数先用会话密钥加密，再整体用固定密钥加密
        String param = AesUtil.encrypt(JSON.toJSONString(sdkSianAndIssueMap), initKey);
        // Only the outer layer uses the fixed key; appid and bizid sit outside the session-key
        // layer.
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("appid", SdkUtils.getAppId(context, bizid));
        paramMap.put("bizid", bizid);
        paramMap.put("param", param);
        String paramAesString = AesUtil.encrypt(JSON.toJSONString(paramMap), SdkConfig.aesKey);
        HttpClient.getInstance()
                .post(SdkConfig.baseUrl, paramAesString, new HttpCallback() {
                    @Override
                    public void onSuccess(String result) {
                        hideLoading();
                        SignAndIssueResponse signAndIssueResponse;
                        // As in signIn, a reply containing '{' is unencrypted JSON and is reported
                        // as an error.
                        if (result.contains("{")) {
                            signAndIssueResponse = JSON
                                    .parseObject(result, SignAndIssueResponse.class);
                            if (callBack != null) {
                                callBack.onPKSDKError(signAndIssueResponse.getMessage());
                                return;
                            } else {
                                return;
                            }
                        }
                        // This reply is decrypted with the session key, not the fixed key;
                        // initKey, isSign and operation are captured here as effectively final
                        // locals.
                        result = AesUtil.decrypt(result, initKey);
                        SdkLog.debug("" + result);
                        if (result == null) {
                            showToast(context, "");
                            return;
                        }
                        signAndIssueResponse = JSON.parseObject(result, SignAndIssueResponse.class);
                        SignAndIssueResponse.RespcontentBean bean = signAndIssueResponse
                                .getRespcontent();
                        // A non-zero code or a missing respcontent ends the flow with the server's
                        // message.
                        if (!signAndIssueResponse.getCode().equals("0") || bean == null) {
                            SdkLog.debug(signAndIssueResponse.getMessage());
                            if (callBack != null) {
                                callBack.onPKSDKError(signAndIssueResponse.getMessage());
                            }
                            return;
                        }
                        // Any bind_status other than "BIND", null included, opens the main EsscSDK
                        // page with return_url as its query and passes the page's result to the
                        // callback.
                        if (!(bean.getBind_status() != null && bean
                                .getBind_status().equals("BIND"))) {
                            String url = Biap.getInstance()
                                    .getMainUrl() + "?" + bean
                                    .getReturn_url();
                            EsscSDK.getInstance()
                                    .startSdk(context, url, new ESSCCallBack() {
                                        @Override
                                        public void onESSCResult(String result) {
                                            if (callBack != null) {
                                                callBack.onPKSDKResult(result);
                                            }
                                        }
                                    });
                            return;
                        }
                        // The page is picked by isSign first, then by operation; an operation
                        // matching no verification type leaves url empty, so the URL opened is
                        // just "?" followed by return_url.
                        if (bean.getBind_type() != null && bean
                                .getBind_type().equals("")) {
                            String url = "";
                            if (isSign) {
                                url = Biap.getInstance()
                                        .getMainUrl();
                            } else if (operation
                                    .equals(PKVerificationEnum.PASS.getValue())) {
                                url = Biap.getInstance()
                                        .getPwdValidate();
                            } else if (operation
                                    .equals(PKVerificationEnum.SMS.getValue())) {
                                url = Biap.getInstance()
                                        .getSmsValidate();
                            } else if (operation
                                    .equals(PKVerificationEnum.FACE.getValue())) {
                                url = Biap.getInstance()
                                        .getFaceValidate();
                            } else if (operation
                                    .equals(PKVerificationEnum.QRCODE.getValue())) {
                                url = Biap.getInstance()
                                        .getQrCode();
                            } else if (operation
                                    .equals(PKVerificationEnum.AUTH.getValue())) {
                                url = Biap.getInstance()
                                        .getImpowerLogin();
                            }
                            url = url + "?" + bean.getReturn_url();
                            EsscSDK.getInstance()
                                    .startSdk(context, url, new ESSCCallBack() {
                                        @Override
                                        public void onESSCResult(String result) {
                                            if (callBack != null) {
                                                callBack.onPKSDKResult(result);
                                            }
                                        }
                                    });
                            return;
                        }
                        if (bean.getBind_type() != null && bean
                                .getBind_type().equals("")) {
                            // The callback is registered on PKWebActivity through a static setter,
                            // and the page URL is passed as the "pk_url" extra.
                            PKWebActivity.setCallBack(callBack);
                            Intent intent = new Intent(context, PKWebActivity.class);

                            intent.putExtra("pk_url", bean.getReturn_url());
                            context.startActivity(intent);
                        }
                    }

                    @Override
                    public void onBefore(Request request) {
                        // Unlike in signIn, the spinner shows whether or not a callback was given.
                        showLoading(context);
                    }

                    @Override
                    public void onError(Response response, int i) {
                        hideLoading();
                        if (callBack != null) {
                            callBack.onPKSDKError(response.message());
                        }
                    }

                    @Override
                    public void onFailure(Request request, IOException e) {
                        hideLoading();
                        if (callBack != null) {
                            // Network failures report a fixed message rather than the exception
                            // text.
                            callBack.onPKSDKError("服务挂起，请稍后再试");
                        }
                    }
                });

    }

    /**
     * The dialog cannot be cancelled with the back key, so it stays up until hideLoading runs.
     */
    private static void showLoading(Context context) {
        loadingDialog = new ProgressDialog(context);
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loadingDialog.setMessage("");
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    /**
     * Package-private, so other classes in this package can dismiss the spinner.
     */
    static void hideLoading() {
        dismissLoading();
    }

    private static void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT)
                .show();
    }

    /**
     * Maps the verification type to its EsscSDK page and appends url as the query; an unknown type
     * leaves the base empty, so the URL opened is "?" followed by url. callBack is invoked without
     * a null check and must be non-null.
     */
    public static void startVerification(Context context, String verficationType, String url, final DataCallBack callBack) {
        if (!SdkUtils.isNetworkAvailable(context)) {
            showToast(context, "网络不可用,请检查网络连接");
            return;
        }
        String verficationUrl = "";
        if (verficationType.equals(PKVerificationEnum.PASS.getValue())) {
            verficationUrl = Biap.getInstance().getPwdValidate();
        } else if (verficationType.equals(PKVerificationEnum.SMS.getValue())) {
            verficationUrl = Biap.getInstance().getSmsValidate();
        } else if (verficationType.equals(PKVerificationEnum.FACE.getValue())) {
            verficationUrl = Biap.getInstance().getFaceValidate();
        } else if (verficationType.equals(PKVerificationEnum.QRCODE.getValue())) {
            verficationUrl = Biap.getInstance().getQrCode();
        } else if (verficationType.equals(PKVerificationEnum.AUTH.getValue())) {
            verficationUrl = Biap.getInstance().getImpowerLogin();
        }

        url = verficationUrl + "?" + url;
        SdkLog.debug("" + url);
        EsscSDK.getInstance()
                .startSdk(context, url, new ESSCCallBack() {
                    @Override
                    public void onESSCResult(String result) {
                        callBack.onPKSDKResult(result);
                    }
                });
    }
}
