/*
 * Eager singleton around one shared OkHttpClient; post sends the body as UTF-8 text/plain and
 * reports the outcome through HttpCallback.
 */
package com.elvinex.pksdk.http;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 以文本请求体POST，回调在主线程
 */
public class HttpClient {
    private static final HttpClient instance = new HttpClient();
    private final OkHttpClient client = new OkHttpClient();
    /**
     * Every outcome callback is posted to this main-looper handler, while onBefore runs on the
     * caller's thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static HttpClient getInstance() {
        return instance;
    }

    public void post(String url, String body, final HttpCallback callback) {
        final Request request = new Request.Builder().url(url)
                .post(RequestBody.create(MediaType.parse("text/plain; charset=utf-8"), body == null ? "" : body)).build();
        callback.onBefore(request);
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                handler.post(() -> callback.onFailure(request, e));
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String result;
                try {
                    // The body is read on OkHttp's background thread before posting, so the main
                    // thread never blocks on I/O; a read error is reported through onFailure.
                    result = response.body().string();
                } catch (final IOException e) {
                    handler.post(() -> callback.onFailure(request, e));
                    return;
                }
                handler.post(() -> {
                    // isSuccessful means a 2xx code: a 404 calls onError(response, 404), and by
                    // then the body has already been read into result.
                    if (response.isSuccessful()) {
                        callback.onSuccess(result);
                    } else {
                        callback.onError(response, response.code());
                    }
                });
            }
        });
    }
}
