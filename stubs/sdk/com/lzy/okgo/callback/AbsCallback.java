/*
 * Stand-in for OkGo 2's AbsCallback (com.lzy.okgo.callback), written from HttpUtils' use:
 * convertSuccess turns the response into T off the main thread; onSuccess and onError run on it.
 */
package com.lzy.okgo.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class AbsCallback<T> {

    public abstract T convertSuccess(Response response) throws Exception;

    public abstract void onSuccess(T t, Call call, Response response);

    /**
     * response is null when no answer came (no connection, time-out).
     */
    public void onError(Call call, Response response, Exception e) {
    }
}
