/*
 * Result callback for ImHelper.createTribe: onSussess receives the new tribe id, and onError
 * receives the SDK's error text.
 */
package com.seltadex.fanyu.seltadex.aliim;

/**
 * 创建部落回调
 *
 */
public interface ICreateTribeCallBack {

    public void  onError(String msg);

    public void onSussess(long tribeId);
}
