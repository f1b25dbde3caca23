/*
 * Encrypts POST request bodies, adds headers built by RequestEncryptor and decrypts POST replies.
 * When a reply marks the token as expired, it refreshes the auth token and retries once. intercept
 * wraps proceedResponse and then records the status code as an analytics event. proceedResponse
 * runs proceedResponseInner, which encrypts through createRequestBuilder and decrypts through
 * parseResponse. isAfterRequestTokenExpired decides whether a synchronous refresh call saves a new
 * token before a second pass.
 */
package cn.fenrator.dcb.common.api;

import android.support.annotation.Nullable;

import cn.fenrator.dcb.common.AppFlags;
import cn.fenrator.dcb.common.manager.ActivityStack;
import cn.fenrator.dcb.common.manager.AuthTokenManager;
import cn.fenrator.dcb.common.model.AuthToken;
import cn.fenrator.dcb.common.model.BaseResp;
import cn.fenrator.dcb.common.utils.DeviceUtil;
import cn.fenrator.dcb.common.utils.LogUtils2;
import cn.fenrator.dcb.common.utils.NetworkUtils;
import cn.fenrator.dcb.common.utils.ScrollInfoUploads;
import cn.fenrator.dcb.common.utils.StringValidator;
import cn.fenrator.dcb.common.utils.request.RequestEncryptor;
import cn.fenrator.dcb.common.vo.RefreshTokenResp;
import cn.fenrator.dcb.common.widget.LoadingDialog2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;

import ly.count.android.sdk.Countly;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import retrofit2.Call;

public class AccessTokenInterceptor implements Interceptor {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * Reads the whole body as UTF-8. A null body gives the empty string, and a write failure gives
     * the fixed text "did not work".
     */
    public static String bodyToString(final RequestBody request){try {
            final Buffer buffer = new Buffer();
            if(request != null) request.writeTo(buffer); else return "";
            return buffer.readUtf8();
        } catch (final IOException e) {
            e.printStackTrace();
            return "did not work";
        }
    }

    private Request.Builder createRequestBuilder(Chain chain, AuthToken authToken, Request request, String params) {
        Request.Builder builder2 = chain.request().newBuilder();

        LogUtils2.logWarn("net", "req -> par: -> " + request.url().toString());
        LogUtils2.logInfoTagged("net", "req -> par: -> " + params);

        // The ciphertext is computed for every method; for a GET it is used only to build the
        // headers.
        String ciphertext = RequestEncryptor.encryptPayload(params);
        HashMap<String, String> headerMap = RequestEncryptor.buildRequestHeaders(request, ciphertext);
        for (String key : headerMap.keySet()) builder2.addHeader(key, headerMap.get(key));

        if (request.method().equals("POST")) {
            // Bodies whose text contains form-data keep their original body, and any exception
            // while rebuilding also leaves the original body in place.
            if (!params.contains("form-data")) {
                try {
                    builder2 = builder2.post(RequestBody.create(request.body().contentType(), ciphertext));
                } catch (Exception e) {}
            }
        }

        // Every occurrence of "v3/" in the full URL is removed, so a call declared as
        // v3/advertisements/getAdInfo reaches advertisements/getAdInfo under the base URL.
        return builder2.url(request.url().toString().replace("v3/", ""));
    }

    @Override
    public okhttp3.Response intercept(Chain chain) throws IOException {try {
            // An offline device only triggers the notice; the request is still attempted.
            if (!NetworkUtils.isNetworkConnected(DeviceUtil.getContext())) LoadingDialog2.onNetworkUnavailable();

            okhttp3.Response response = proceedResponse(chain);

            {
                HashMap map = new HashMap<String, String>();
                map.putAll(ScrollInfoUploads.getCommonParams());
                map.put("event_type", "http_request");
                map.put("control_value", String.valueOf(response.code()));
                map.put("page_id", chain.request().url().toString());
                // The event carries the status code and the full URL. It is sent only when
                // AppFlags.isProxyEnabled is false, but it is logged either way.
                if (!AppFlags.isProxyEnabled()) {
                    Countly.sharedInstance().recordEvent("http_request", map, 1);
                }
                LogUtils2.logInfo("http_request->" + map);
            }

            return response;
        } catch(Throwable e){
            LogUtils2.logInfo("服务器正忙，请再试!");
            // The caller's onError gets the real cause: an IOException as it is, anything else
            // wrapped in one.
            if (e instanceof IOException) throw (IOException) e;
            throw new IOException(e);
        }
    }

    private okhttp3.Response proceedResponseInner(Chain chain) throws IOException {
        AuthToken authToken = AuthTokenManager.getInstance().getAuthToken();

        Request originalRequest = chain.request();
        String origText = bodyToString(originalRequest.body());

        // 构造加密后的正文及头部
        Request.Builder builder = createRequestBuilder(chain, authToken, originalRequest, origText);

        Request request = builder.build();
        okhttp3.Response originalResponse = chain.proceed(request);

        return parseResponse(request, originalResponse);
    }

    private okhttp3.Response proceedResponse(Chain chain) throws IOException {
        // Read before the first attempt, so the refresh uses the refresh token that was current
        // when this request started.
        AuthToken authToken = AuthTokenManager.getInstance().getAuthToken();
        okhttp3.Response response = proceedResponseInner(chain);

        if(response == null) return null;
        else if(!isAfterRequestTokenExpired(response)) return response;

        // 如果token为空也不用刷新了
        if (StringValidator.isEmpty(authToken.getToken())) {
            LogUtils2.logInfo("http: cancel-refreshToken");
            return response;
        }

        {
            // execute runs synchronously on the interceptor's thread. The refresh request itself
            // passes through an AccessTokenInterceptor, since getClient adds one to every client.
            Call<RefreshTokenResp> call = $API.createDcbService(AuthTokenApi.class).retryRefreshToken(authToken.getRefreshToken());
            RefreshTokenResp resp = call.execute().body();

            // With no reply body (an HTTP error status) or any status other than 200, the expired
            // response is returned unchanged.
            if (resp != null && resp.getStatus() == BaseResp.SUCC) {
                // The data goes through a JSON round trip into an AuthToken before it is saved.
                // The retry runs once, and its reply is returned whatever it holds.
                AuthToken newAuthToken = JSON.parseObject(JSON.toJSONString(resp.getData()), AuthToken.class);
                AuthTokenManager.getInstance().saveUserToken(newAuthToken);

                // re-proceed if fetching token succeed
                response = proceedResponseInner(chain);
            }
        }
        return response;
    }

    private okhttp3.Response parseResponse(Request request, okhttp3.Response originalResponse) throws IOException {
        String encoded = getResponseString(originalResponse);

        try {
            // Only POST replies are decrypted. Afterwards newlines and tabs are dropped and null
            // fields with word-character keys are removed: {"a":1,"b":null} becomes {"a":1,} and
            // then {"a":1}. If any step throws, the catch returns the untouched reply.
            String fromRaw = request.method().equals("POST") ? RequestEncryptor.decryptPayload(encoded) : encoded;

            LogUtils2.logWarn("net", originalResponse.code() + " -> raw: -> " + request.url().toString());
            LogUtils2.logInfoTagged("net", originalResponse.code() + " -> raw: -> " + fromRaw);

            // 删除掉value==null的字段
            fromRaw = fromRaw.replace("\n", "").replace("\t", "").replaceAll("\"\\w*\":null,?", "").replace(",}", "}");

            LogUtils2.logWarn("net", originalResponse.code() + " -> ret: -> " + request.url().toString());
            LogUtils2.logInfoTagged("net", originalResponse.code() + " -> ret: -> " + fromRaw);

            // The cleaned text replaces the body, so the expiry check and the converter downstream
            // both read plain JSON.
            ResponseBody victimBody = ResponseBody.create(originalResponse.body().contentType(), fromRaw);
            originalResponse = originalResponse.newBuilder().body(victimBody).build();

            return originalResponse;
        } catch (Exception e) {
            LogUtils2.logWarn("net", originalResponse.code() + " -> err: -> " + request.url().toString());
            LogUtils2.logInfoTagged("net", originalResponse.code() + " -> err: -> " + encoded);

            return originalResponse;
        }
    }


    @Nullable
    private String getResponseString(okhttp3.Response originalResponse) throws IOException {
        ResponseBody on = originalResponse.body();
        BufferedSource source = on.source();
        // Buffering the full body and reading a clone leaves the original bytes unread, so the
        // body can still be consumed later. A content length of exactly 0 returns null, while an
        // unknown length of -1 is still read.
        source.request(Long.MAX_VALUE);

        Buffer buffer = source.buffer();
        String re = null;

        if (on.contentLength() != 0) {
            re = buffer.clone().readString(UTF8);
        }

        return re;
    }

    private boolean isAfterRequestTokenExpired(okhttp3.Response originalResponse) {
        // HTTP 499 is the only case that returns true, and so the only trigger for a refresh.
        if (originalResponse.code() ==  499) {
            return true;
        }

        try {
            JSONObject obj = JSON.parseObject(getResponseString(originalResponse));

            if (obj == null || !obj.containsKey("status")) {
                return false;
            }

            // A FORBIDDEN status logs the user out and does not count as expiry, so no refresh
            // follows; parse errors also end in false.
            if (obj.getInteger("status") == BaseResp.FORBIDDEN) {
                AuthTokenManager.getInstance().logout();

                if (!AuthTokenManager.getInstance().hasLogined()) {
                    try {
                        ActivityStack.getInstance().getTopActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    } catch (Exception e) {}
                }

                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
