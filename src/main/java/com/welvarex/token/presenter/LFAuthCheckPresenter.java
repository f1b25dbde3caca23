/*
 * Asks the cloud ocr_auth endpoint whether recognition may start for a token and turns the
 * server's check result into pass or fail on a caller's callback. ocrAuth stores the callback in a
 * field, builds the request from a sequence id, the token and an encrypted extra block holding the
 * detection type, and posts it with this object as the HTTP callback. Both response handlers
 * report through that stored field, so a second ocrAuth call before the first response arrives
 * redirects both replies to the newer callback.
 */
package com.welvarex.token.presenter;

import android.content.Context;

import cn.welvarex.transformation.AffineJNI;
import cn.welvarex.utils.LFLog;
import cn.welvarex.utils.http.LFBaseResult;
import cn.welvarex.utils.http.LFHttpCallback;
import cn.welvarex.utils.http.LFHttpParamUtils;
import cn.welvarex.utils.http.LFHttpUtils;

import com.welvarex.card.presenter.LFOCRAuthData;

import java.util.HashMap;
import java.util.Map;

public class LFAuthCheckPresenter implements LFHttpCallback {

    private static final String OCR_AUTH_URL = "https://cloudapi.welvarex.cn/v2/sdk/ocr_auth";
    private LFAuthCheckCallback mCallback;

    public LFAuthCheckPresenter() {

    }

    /**
     * 识别功能检查
     * @param mContext      当前上下文
     * @param token         getToken返回token
     * @param detectType    获取token的检测类型，与get_token时候保持一直
     * @param callback      回调
     */
    public void ocrAuth(Context mContext, String token, String detectType, LFAuthCheckCallback callback) {
        mCallback = callback;
        Map<String, Object> params = new HashMap<>();
        params.put("sequence_id", LFHttpParamUtils.getSequenceID());
        params.put("token", token);
        params.put("extra", getExtraParam(detectType));
        LFHttpUtils.post(mContext, OCR_AUTH_URL, params, this);
    }

    /**
     * Serializes the detection type and encrypts the JSON; any exception leaves the extra
     * parameter as an empty string, and the request is still sent.
     */
    private String getExtraParam(String detectType) {
        String ret = "";
        try {
            Map<String, Object> extra = new HashMap<>();
            extra.put("detection_type", detectType);
            String jsonStr = LFHttpParamUtils.getExtraData(extra);
            LFLog.d("v2/sdk/ocr_auth->extra=" + jsonStr);
            ret = AffineJNI.encrypt(jsonStr);		// 加密json字符串
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public void onSuccess(LFBaseResult result) {
        LFOCRAuthData ocrAuthData = LFOCRAuthData.parseOCRAuthData(result.getData());
        if (ocrAuthData != null) {
            // Result 1 passes, 3 maps to code "2", and 2 or any other value maps to code "1"; an
            // unparsable payload reports "-100".
            int resultInt = ocrAuthData.getCheckResult();
            if (resultInt == 1) {
                mCallback.pass();
            } else if (resultInt == 2) {
                mCallback.fail("1", "识别功能启动失败");
            } else if (resultInt == 3) {
                mCallback.fail("2", "识别功能启动失败");
            } else {
                mCallback.fail("1", "识别功能启动失败");
            }
        } else {
            mCallback.fail("-100", "服务器数据返回数据异常");
        }
    }

    @Override
    public void onFail(LFBaseResult result, String code, String detail, String message) {
        // The server's code and message are forwarded, and detail is not.
        mCallback.fail(code, message);
    }
}
