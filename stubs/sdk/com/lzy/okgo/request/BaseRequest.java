/*
 * Stand-in for OkGo 2's GET and POST requests (com.lzy.okgo.request), written from HttpUtils' use:
 * tag, requestBody and execute, handed on to OkHttp 3.
 */
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class BaseRequest {

    private final String url;
    private final String method;
    private Object tag;
    private RequestBody requestBody;

    public BaseRequest(String url, String method) {
        this.url = url;
        this.method = method;
    }

    public BaseRequest tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public BaseRequest requestBody(RequestBody requestBody) {
        this.requestBody = requestBody;
        return this;
    }

    /**
     * Sends the request on OkHttp's threads. A 2xx answer goes through convertSuccess there and its
     * result to onSuccess on the main thread; a failed call, another status or an exception from
     * convertSuccess goes to onError on the main thread.
     */
    public <T> void execute(final AbsCallback<T> callback) {
        RequestBody body = requestBody == null && "POST".equals(method) ? RequestBody.create(null, new byte[0]) : requestBody;
        Request request = new Request.Builder().url(url).tag(tag).method(method, body).build();
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callback, call, null, e);
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    final T data = callback.convertSuccess(response);
                    OkGo.getInstance().getDelivery().post(() -> callback.onSuccess(data, call, response));
                } catch (Exception e) {
                    fail(callback, call, response, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static <T> void fail(final AbsCallback<T> callback, final Call call, final Response response, final Exception e) {
        OkGo.getInstance().getDelivery().post(() -> callback.onError(call, response, e));
    }
}
