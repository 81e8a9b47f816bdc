/*
 * Hands out one lazily built Retrofit service per API interface, all sharing a single OkHttpClient
 * with 30-second connect, read and write timeouts. The getters cache each service on first use.
 * reset() clears those caches but keeps the client. The client's interceptor reads the saved token
 * on every request, so signing in or out takes effect without a reset.
 */
package com.zalbelix.biz.airkeeper.net;

import android.content.Context;
import android.text.TextUtils;

import com.zalbelix.biz.airkeeper.MyApplication;
import com.zalbelix.biz.airkeeper.constant.Constant;
import com.zalbelix.biz.airkeeper.persistence.SDKPref_;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services against Constant.getBaseUrl() and keeps one instance of each until
 * reset(). Every request carries the signed-in user's access token in the "accessToken" header.
 */
public class RetrofitManager {

    public static final String HEADER_TOKEN = "accessToken";
    private static final int TIMEOUT_SECONDS = 30;

    private static OkHttpClient client;
    private static ApiService apiService;
    private static CommApiService commService;
    private static SmartApiService smartService;
    private static BindApiService bindApiService;

    /**
     * Synchronized so that two threads calling at once get the same instance instead of each
     * building one.
     */
    public static synchronized ApiService getApiService() {
        if (apiService == null) {
            apiService = create(ApiService.class, Constant.getBaseUrl());
        }
        return apiService;
    }

    public static synchronized CommApiService getCommService() {
        if (commService == null) {
            commService = create(CommApiService.class, Constant.getBaseUrl());
        }
        return commService;
    }

    public static synchronized SmartApiService getSmartService() {
        if (smartService == null) {
            smartService = create(SmartApiService.class, Constant.getBaseUrl());
        }
        return smartService;
    }

    public static synchronized BindApiService getBindApiService() {
        if (bindApiService == null) {
            bindApiService = create(BindApiService.class, Constant.getBaseUrl());
        }
        return bindApiService;
    }

    /**
     * A new service of the given interface against baseUrl, not cached.
     */
    public static <T> T create(Class<T> service, String baseUrl) {
        // Each call builds a fresh Retrofit, but getClient() returns the shared client, so the
        // timeouts and the token header hold for every service, cached or not.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(getClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        return retrofit.create(service);
    }

    /**
     * Drops the cached services, so the next call builds them against the current base URL.
     */
    public static synchronized void reset() {
        // The client is left alone, so it lives on with its interceptor after a reset.
        apiService = null;
        commService = null;
        smartService = null;
        bindApiService = null;
    }

    /**
     * Synchronized because the public create() can reach it without holding the class lock.
     */
    private static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .addInterceptor(chain -> {
                        Request.Builder builder = chain.request().newBuilder();
                        // Read per request, not when the client is built, so one client serves
                        // before and after sign-in.
                        String token = getToken();
                        // An empty token leaves the header out entirely instead of sending an
                        // empty value.
                        if (!TextUtils.isEmpty(token)) {
                            builder.header(HEADER_TOKEN, token);
                        }
                        // header() replaces any accessToken header already on the request instead
                        // of adding a second one.
                        return chain.proceed(builder.build());
                    })
                    .build();
        }
        return client;
    }

    /**
     * The token saved at sign-in, or "" when nobody is signed in.
     */
    private static String getToken() {
        // Before the application object exists there is no context to read preferences from, so
        // requests then go without the header.
        if (MyApplication.getApplication() == null) {
            return "";
        }
        Context context = MyApplication.getAppContext();
        // A new SDKPref_ wrapper is made on each call, and getOr("") gives the empty string when
        // no token is stored.
        return new SDKPref_(context).accessToken().getOr("");
    }
}
