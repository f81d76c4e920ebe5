/*
 * Shows a toast each time the SDK reports a friend cache change. ImHelper registers it on the
 * contact service when an IMKit is set up.
 */
package com.seltadex.fanyu.seltadex.aliim;

import com.alibaba.mobileim.contact.IYWContactCacheUpdateListener;
import com.alibaba.mobileim.utility.IMNotificationUtils;
import com.seltadex.fanyu.seltadex.app;

/**
 * 好友缓存更新通知
 */
public class ContactCacheUpdateListenerImpl implements IYWContactCacheUpdateListener {
    @Override
    public void onFriendCacheUpdate(String userId, String appkey) {
        IMNotificationUtils.getInstance().showToast(app.getContext(), "好友缓存发生变化");
    }
}
