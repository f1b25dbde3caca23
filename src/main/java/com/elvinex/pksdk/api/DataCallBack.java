/*
 * The result and the error are both passed back as raw response strings.
 */
package com.elvinex.pksdk.api;

public interface DataCallBack {
    void onPKSDKResult(String response);

    void onPKSDKError(String response);
}
