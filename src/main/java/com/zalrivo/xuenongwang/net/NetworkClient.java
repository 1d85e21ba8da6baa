package com.zalrivo.xuenongwang.net;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zalrivo.xuenongwang.App;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit clients for NetworkStores: getRetrofit for the Observable endpoints,
 * getGetRetrofit for the Call endpoints. The endpoint URLs are absolute, so the base URL is only
 * the host of NetworkStores.path. Each request carries the token that App holds, as the "token"
 * header, when there is one.
 */
public class NetworkClient {

    private static Retrofit retrofit;
    private static Retrofit getRetrofit;

    /**
     * Synchronized so that two first calls made at the same time build only one instance; later
     * calls return the cached one.
     */
    public static synchronized Retrofit getRetrofit() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .client(okHttpClient())
                    .baseUrl(HttpUrl.get(NetworkStores.path).resolve("/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }

    /**
     * Unlike getRetrofit, this instance has no RxJava adapter, so it only serves endpoints that
     * return Call.
     */
    public static synchronized Retrofit getGetRetrofit() {
        if (getRetrofit == null) {
            getRetrofit = new Retrofit.Builder()
                    .client(okHttpClient())
                    .baseUrl(HttpUrl.get(NetworkStores.path).resolve("/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    // the callbacks run on the main thread, as Retrofit does by default on a device
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }
        return getRetrofit;
    }

    /**
     * Each call builds a new OkHttpClient, so the two Retrofits do not share a connection pool.
     */
    private static OkHttpClient okHttpClient() {
        return new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    Request request = chain.request();
                    // The token is read again for every request, so a login or logout applies to
                    // the next call without rebuilding the clients.
                    String token = App.getInstance().getToken();
                    // With a null or empty token the request goes out with no "token" header at
                    // all.
                    if (!TextUtils.isEmpty(token)) {
                        request = request.newBuilder().header("token", token).build();
                    }
                    return chain.proceed(request);
                })
                .build();
    }
}
