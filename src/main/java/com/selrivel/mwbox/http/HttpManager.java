/*
 * Lazily created singleton that exposes the HttpApi used for app requests, such as the team
 * VIP/level load. Its OkHttp client runs every request through an interceptor that appends common
 * query parameters: channel, app type, market, version, device data, user id, token, key,
 * timestamp and a sign. A request carrying a noEncryptDES parameter is the exception: that marker
 * is stripped and nothing is added. The client also has a disk cache, accepts all cookies, skips
 * the proxy and uses 20-second timeouts, with no logging interceptor.
 */
package com.selrivel.mwbox.http;

import android.text.TextUtils;

import app.common.AppConstants;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.selrivel.mwbox.app.App;
import com.selrivel.mwbox.utils.EncodeUtils;

import java.io.File;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.Proxy;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpManager {

    private HttpApi mHttpApi;
    private static HttpManager instance;

    private HttpManager() {
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd HH:mm:ss")
                .create();
        //创建Retrofit实例
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AppConstants.HT_BASE_URL)
                .client(createOkHttpClient())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        mHttpApi = retrofit.create(HttpApi.class);
    }

    public static HttpApi getApi(){
        return getInstance().mHttpApi;
    }

    public static HttpManager getInstance() {
        if (instance == null) {
            instance = new HttpManager();
        }
        return instance;
    }

    public OkHttpClient createOkHttpClient() {
        // Same "moqMall" cache folder and 100 MB cap as HttpFielManager.
        File cacheFile = new File(App.getInstance().getCacheDir(), "moqMall");

        Cache cache = new Cache(cacheFile, 1024 * 1024 * 100); //100Mb

        //增加公共请求参数
        Interceptor headerInterceptor = chain -> {

            Request request = chain.request();

            // Starts as the untouched request, so if building the new URL throws, the trace is
            // printed and the original goes out unchanged.
            Request packaged = request;
            try {
                HttpUrl.Builder builderHttpUrl = request.url().newBuilder();

                Set<String> stringSet = request.url().queryParameterNames();
                // noEncryptDES works as an opt-out marker, and every copy of it is removed. For
                // example, ?a=1&noEncryptDES=1 is sent as ?a=1 with no common parameters.
                if (stringSet.contains("noEncryptDES")) {
                    Iterator<String> iterator = stringSet.iterator();
                    while (iterator.hasNext()) {
                        String parame = iterator.next();

                        if (TextUtils.equals("noEncryptDES", parame)) {
                            builderHttpUrl.removeAllQueryParameters(parame);

                            break;
                        }
                    }

                    packaged = request.newBuilder()
                            .url(builderHttpUrl.build())
                            .build();
                } else {
                    // channel is always "2", whatever the build's channel code.
                    builderHttpUrl.addQueryParameter("channel", "2");

                    String defaultAppType = App.getInstance().getChannelCode();
                    // An mAppType parameter is swapped for appType equal to the channel code.
                    // Without one, channel codes "2" and "4" both become appType=2, and any other
                    // code is used as is, so "7" gives appType=7.
                    if (stringSet.contains("mAppType")) {
                        builderHttpUrl.removeAllQueryParameters("mAppType");
                        builderHttpUrl.addQueryParameter("appType", defaultAppType);
                    } else {
                        if (!TextUtils.equals("2", defaultAppType) && !TextUtils.equals("4", defaultAppType)) {
                            builderHttpUrl.addQueryParameter("appType", defaultAppType);
                        } else {
                            builderHttpUrl.addQueryParameter("appType", "2");
                        }
                    }
                    // mwAppType always carries the unmapped channel code, even when appType was
                    // changed to "2".
                    builderHttpUrl.addQueryParameter("mwAppType", App.getInstance().getChannelCode());

                    // 市场
                    builderHttpUrl.addQueryParameter("market", App.getAppConfig().channelCode);
                    // 版本
                    builderHttpUrl.addQueryParameter("version", App.getAppConfig().getVersion());
                    // 设备名称
                    builderHttpUrl.addQueryParameter("deviceName", App.getAppConfig().deviceModel);
                    // 设备版本
                    builderHttpUrl.addQueryParameter("deviceVersion", App.getAppConfig().deviceVersion);
                    // 设备id
                    builderHttpUrl.addQueryParameter("deviceId", App.getAppConfig().deviceId);
                    // 用户id
                    builderHttpUrl.addQueryParameter("userId", App.getAppConfig().userId);
                    // token
                    builderHttpUrl.addQueryParameter("token", App.getAppConfig().token);

                    String key = "YOUR_API_KEY";
                    builderHttpUrl.addQueryParameter("key", key);

                    // The same millisecond timestamp goes into both the time parameter and the
                    // sign input, so the server can rebuild the sign.
                    String currenttime = String.valueOf(System.currentTimeMillis());
                    builderHttpUrl.addQueryParameter("time", currenttime);

                    String secreatKey = "YOUR_SIGN_SECRET";
                    // The sign input is key, time, version and secret joined with no separators.
                    // For example, key "k", time "123", version "1.0" and secret "s" give
                    // "k1231.0s". The secret itself is never added to the URL.
                    String finalUuid = key + currenttime + App.getAppConfig().getVersion() + secreatKey;
                    String sign = EncodeUtils.encode(finalUuid);
                    builderHttpUrl.addQueryParameter("sign", sign);

                    Request.Builder builder = request.newBuilder();

                    builder.url(builderHttpUrl.build());

                    packaged = builder.build();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            // Sends either the rebuilt request or, if it was never built, the original.
            return chain.proceed(packaged);
        };

        CookieManager cookieManager = new CookieManager();
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
        // OkHttp进行添加拦截器headerInterceptor
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .cache(cache)
                .proxy(Proxy.NO_PROXY)
                .addInterceptor(headerInterceptor)
                .cookieJar(new JavaNetCookieJar(cookieManager))
                .retryOnConnectionFailure(true);
        OkHttpClient client = builder.connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .build();
        return client;
    }
}
