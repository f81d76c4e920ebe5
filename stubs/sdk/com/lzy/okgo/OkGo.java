/*
 * Stand-in for OkGo 2 (com.lzy.okgo), written from HttpUtils' calls: a small replacement that hands
 * each request on to OkHttp 3 and delivers the callbacks as OkGo 2 does (convertSuccess off the main
 * thread, then onSuccess or onError on the main thread).
 */
package com.lzy.okgo;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.request.BaseRequest;

import okhttp3.OkHttpClient;

public class OkGo {

    private static final OkGo instance = new OkGo();

    private final OkHttpClient okHttpClient = new OkHttpClient();

    private final Handler delivery = new Handler(Looper.getMainLooper());

    public static OkGo getInstance() {
        return instance;
    }

    public static BaseRequest get(String url) {
        return new BaseRequest(url, "GET");
    }

    public static BaseRequest post(String url) {
        return new BaseRequest(url, "POST");
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /**
     * Runs the callback's result methods on the main thread.
     */
    public Handler getDelivery() {
        return delivery;
    }
}
