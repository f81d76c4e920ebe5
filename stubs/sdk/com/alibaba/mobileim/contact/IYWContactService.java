/*
 * Stand-in for the Alibaba IM SDK (in-memory): contacts, implemented by YWIMKit.
 */
package com.alibaba.mobileim.contact;

public interface IYWContactService {

    void setContactHeadClickListener(IYWContactHeadClickListener listener);

    void addContactOperateNotifyListener(IYWContactOperateNotifyListener listener);

    void removeContactOperateNotifyListener(IYWContactOperateNotifyListener listener);

    void addContactCacheUpdateListener(IYWContactCacheUpdateListener listener);

    void removeContactCacheUpdateListener(IYWContactCacheUpdateListener listener);

    IYWContact getContactProfileInfo(String userId, String appKey);
}
