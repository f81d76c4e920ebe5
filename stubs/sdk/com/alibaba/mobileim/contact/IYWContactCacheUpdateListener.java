/*
 * Stand-in for the Alibaba IM SDK: changes of the friend cache (the stand-in keeps no friends, so it never fires).
 */
package com.alibaba.mobileim.contact;

public interface IYWContactCacheUpdateListener {

    void onFriendCacheUpdate(String userId, String appKey);
}
