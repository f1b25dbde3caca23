/*
 * Fetches an SDK token from the cloud get_token endpoint, signing the request with a SHA-256
 * digest of the app id, app secret and current timestamp. On success the token goes to the
 * caller's callback and is also stored in LFCardOcr.token. On failure a two-button dialog shows
 * the server's detail text, where one button only dismisses and the other calls obtainToken again
 * with the same arguments, which builds a fresh timestamp and signature each time. Retries are not
 * limited, and each one posts a new request with its own callback.
 */
package com.welvarex.token.presenter;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.Log;

import cn.welvarex.ocr.LFCardOcr;
import cn.welvarex.liveness.util.SHA256Util;
import cn.welvarex.utils.http.LFBaseResult;
import cn.welvarex.utils.http.LFHttpCallback;
import cn.welvarex.utils.http.LFHttpParamUtils;
import cn.welvarex.utils.http.LFHttpUtils;

import com.welvarex.utils.LFAlertUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class LFTokenPresenter {

    private static final String GET_TOKEN_URL = "https://cloudapi.welvarex.cn/v2/sdk/get_token";

    public LFTokenPresenter() {

    }

    public void obtainToken(final Activity activity, final String detectionType,
                            final String appSecret, final LFObtainTokenCallback callback) {
        // Milliseconds since the epoch, as a string, feed both the timestamp field and the
        // signature.
        String timestamp = String.valueOf(new Date().getTime());
        Map<String, Object> params = new HashMap<>();

        params.put("sequence_id", LFHttpParamUtils.getSequenceID());
        params.put("api_id", LFCardOcr.appId);
        params.put("detection_type", detectionType);
        params.put("timestamp", timestamp);
        // The digest input is appId, then appSecret, then timestamp, concatenated with no
        // separators.
        params.put("sign", SHA256Util.getSHA256Str(LFCardOcr.appId + appSecret + timestamp));

        // the signature is derived from the app secret and is kept out of the log
        Map<String, Object> loggedParams = new HashMap<>(params);
        loggedParams.remove("sign");
        // Logs every parameter except sign at error level.
        Log.e("LFTokenPresenter", loggedParams.toString());

        LFHttpUtils.post(activity.getApplicationContext(), GET_TOKEN_URL, params, new LFHttpCallback() {
            @Override
            public void onSuccess(LFBaseResult result) {
                LFTokenData tokenData = LFTokenData.parseGetTokenData(result.getData());
                // The token is stored only when both parsing and the callback succeed; if either
                // is null, nothing is reported or saved.
                if (tokenData != null) {
                    if (callback != null) {
                        callback.callback(tokenData.getToken());
                        LFCardOcr.token = tokenData.getToken();
                    }
                }
            }

            @Override
            public void onFail(LFBaseResult result, String code, String detail, String message) {
                LFAlertUtil.showTwoButtonAlert(activity, detail,
                        "退出", "再试一次", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Retrying reuses the captured activity, so the dialog and the new
                                // request depend on that activity still being usable.
                                obtainToken(activity, detectionType, appSecret, callback);
                            }
                        });
            }
        });
    }
}
