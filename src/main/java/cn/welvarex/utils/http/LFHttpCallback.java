/*
 * Success receives the result; failure receives it plus a code, a detail and a message.
 */
package cn.welvarex.utils.http;

public interface LFHttpCallback {
    void onSuccess(LFBaseResult result);

    void onFail(LFBaseResult result, String code, String detail, String message);
}
