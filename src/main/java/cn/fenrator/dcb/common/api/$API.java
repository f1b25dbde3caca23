/*
 * Builds Retrofit service proxies on one OkHttp client setup. Every entry point ends in
 * createService, which reuses the static retrofit unless the base URL or the debug flag has
 * changed since it was built. $ and the createDcb methods use the API base URL, while $test uses
 * the plain base URL, so switching between the two rebuilds the instance each time. getClient is
 * called only when the instance is rebuilt.
 */
package cn.fenrator.dcb.common.api;

import android.text.TextUtils;
import android.util.Log;

import cn.fenrator.dcb.common.AppFlags;
import cn.fenrator.dcb.common.UrlConfig;
import cn.fenrator.dcb.common.utils.LogUtils2;

import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit instance is cached and shared by services created here with the same base URL.
 */
public class $API {

    /**
     * These three fields are the cache state that createService reads and writes.
     */
    static boolean oldDevelop;
    static String oldBaseUrl;
    static Retrofit retrofit;

    public static <S> S createService(String baseUrl, Class<S> service) {
        Log.d("王小明", baseUrl);
        // The instance is rebuilt when none exists, AppFlags.isDebug has changed, or baseUrl
        // differs from the URL that built the cached instance.
        if (retrofit == null || oldDevelop != AppFlags.isDebug || !TextUtils.equals(oldBaseUrl, baseUrl)) {
            oldDevelop = AppFlags.isDebug;
            oldBaseUrl = baseUrl;
            // Both call adapters are registered so services may return RxJava 2 or RxJava 1
            // Observables; a plain Call needs neither.
            retrofit = new Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .baseUrl(baseUrl)
                    .client(getClient())
                    .build();
        }

        return retrofit.create(service);
    }

    public static OkHttpClient getClient() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(message -> {
            LogUtils2.logInfoTagged("http", message);
        });
        // At Level.NONE the logging interceptor writes nothing, so the LogUtils2 callback is not
        // reached.
        interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();

        if (!AppFlags.isDebug) {
            // Outside debug builds, requests bypass any system proxy.
            clientBuilder = clientBuilder.proxy(Proxy.NO_PROXY);
        }

        // Interceptors run in the order added, so AccessTokenInterceptor builds its request before
        // the Connection: close header is added.
        return clientBuilder
                .retryOnConnectionFailure(false) // 不重连
                .addInterceptor(new AccessTokenInterceptor())
                .addInterceptor(chain -> {
                    Request originalRequest = chain.request();
                    Request request = originalRequest.newBuilder()
                            .addHeader("Connection", "close")  //http1.0长连接复用，如果不想使用可以增加该请求头
                            .build();
                    return chain.proceed(request);
                })
                .addInterceptor(interceptor)
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(45, TimeUnit.SECONDS)
                .build();
    }

    public static  <S> S $(Class<S> service) {
        Log.e("BaseServer", UrlConfig.getApiBaseUrl());
        return createService(UrlConfig.getApiBaseUrl(), service);
    }

    /**
     * 获取testService
     */
    public static <S> S $test(Class<S> service) {
        return createService(UrlConfig.getBaseUrl(), service);
    }

    /**
     * The three createDcb methods are identical and share the API base URL and the cached
     * instance.
     */
    public static  <S> S createDcbService(Class<S> service) {
        return $(service);
    }

    public static  <S> S createDcbPayService(Class<S> service) {
        return $(service);
    }

    public static  <S> S createDcbElectricityService(Class<S> service) {
        return $(service);
    }
}
