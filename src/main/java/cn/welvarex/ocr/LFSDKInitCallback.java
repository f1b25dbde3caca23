/*
 * Reports the init outcome: success with no data, or an error with a code and a message.
 */
package cn.welvarex.ocr;

public interface LFSDKInitCallback {
    void success();

    void error(String code, String message);
}
