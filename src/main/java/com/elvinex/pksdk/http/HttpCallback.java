/*
 * HttpClient calls onBefore before sending, then exactly one of onSuccess, onError or onFailure on
 * the main thread.
 */
package com.elvinex.pksdk.http;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

public interface HttpCallback {
    void onBefore(Request request);

    void onSuccess(String result);

    void onError(Response response, int code);

    void onFailure(Request request, IOException e);
}
