package com.seltadex.fanyu.seltadex.aliim;

import com.alibaba.mobileim.contact.IYWContactOperateNotifyListener;

/**
 * 联系人关系变化通知
 * Registered by ImHelper.initIMKit; the app has no friend list, so it handles no change.
 */
public class ContactOperateNotifyListenerImpl implements IYWContactOperateNotifyListener {
}
