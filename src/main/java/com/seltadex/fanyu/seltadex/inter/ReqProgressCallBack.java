/*
 * Generic callback that reports byte progress as a total and a current count, then either a
 * failure message or a typed result.
 */
package com.seltadex.fanyu.seltadex.inter;

public interface ReqProgressCallBack<T>{
    void onProgress(long total, long current);
    void onFailed(String result);
    void onSuccess(T result);
}
