/*
 * Stand-in for the Alibaba IM SDK (in-memory): tribes (group chats), implemented by YWIMKit.
 */
package com.alibaba.mobileim.tribe;

import com.alibaba.mobileim.channel.event.IWxCallback;

public interface IYWTribeService {

    void createTribe(IWxCallback callback, YWTribeCreationParam param);

    void joinTribe(IWxCallback callback, long tribeId);

    void getMembersFromServer(IWxCallback callback, long tribeId);
}
