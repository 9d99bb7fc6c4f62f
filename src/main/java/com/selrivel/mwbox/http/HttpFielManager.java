/*
 * Lazily created singleton that builds a Retrofit HttpApi against HT_BASE_URL, with Gson bodies
 * and RxJava 1 call adapters. Its OkHttp client logs full requests and responses through
 * AppLogger, caches on disk, accepts all cookies and skips the system proxy. applySchedulers lets
 * a caller run a request on the IO scheduler and get results on the Android main thread. Unlike
 * HttpManager, it adds no common query parameters to requests.
 */
package com.selrivel.mwbox.http;

import app.common.AppConstants;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.selrivel.mwbox.app.App;

import java.io.File;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import app.util2.AppLogger;

import okhttp3.Cache;
import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HttpFielManager {

    private HttpApi mHttpApi;
    private static HttpFielManager instance;

    private HttpFielManager() {
        // Gson reads and writes Date fields in the "yyyy-MM-dd HH:mm:ss" pattern.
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

    /**
     * Built on the first call and reused afterwards, so the client and cache are shared by all
     * callers.
     */
    public static HttpFielManager getInstance() {
        if (instance == null) {
            instance = new HttpFielManager();
        }
        return instance;
    }

    /**
     * Meant for observable.compose(applySchedulers()). The type parameter is per call, so one
     * instance fits any result type.
     */
    public <T> Observable.Transformer<T, T> applySchedulers() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return observable.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .unsubscribeOn(Schedulers.io());
            }
        };
    }

    public OkHttpClient createOkHttpClient() {
        // The cache is capped at 1024 × 1024 × 100 = 104,857,600 bytes, in a "moqMall" folder
        // under the app cache directory.
        File cacheFile = new File(App.getInstance().getCacheDir(), "moqMall");
        Cache cache = new Cache(cacheFile, 1024 * 1024 * 100); //100Mb
        // 日志显示级别
        HttpLoggingInterceptor.Level level = HttpLoggingInterceptor.Level.BODY;
        // 新建log拦截器
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                AppLogger.logVerbose("http", message);
            }
        });
        loggingInterceptor.setLevel(level);
        CookieManager cookieManager = new CookieManager();
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
        // OkHttp进行添加拦截器loggingInterceptor
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .cache(cache)
                .proxy(Proxy.NO_PROXY)
                .cookieJar(new JavaNetCookieJar(cookieManager))
                .addInterceptor(loggingInterceptor)
                .retryOnConnectionFailure(true);
        // Connect, read and write each time out after 20 seconds.
        OkHttpClient client = builder.connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .build();
        return client;
    }
}
