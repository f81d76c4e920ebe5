/*
 * Stand-in for the Alibaba IM SDK (in-memory): log-in to IM, implemented by YWIMKit.
 */
package com.alibaba.mobileim;

import com.alibaba.mobileim.channel.event.IWxCallback;

public interface IYWLoginService {

    void login(YWLoginParam param, IWxCallback callback);

    void logout(IWxCallback callback);
}
