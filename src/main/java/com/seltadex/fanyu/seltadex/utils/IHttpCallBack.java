/*
 * Generic callback that receives a parsed result of type T, or the Exception that stopped the
 * request.
 */
package com.seltadex.fanyu.seltadex.utils;

public interface IHttpCallBack<T> {

    void onSuccess(T t);

    void onError(Exception e);
}
