/*
 * Stand-in for the Alibaba IM SDK: hooks around sending a message. onMessageLifeBeforeSend may change the message, or return
 * null to drop it.
 */
package com.alibaba.mobileim.conversation;

public interface IYWMessageLifeCycleListener {

    YWMessage onMessageLifeBeforeSend(YWConversation conversation, YWMessage message);

    void onMessageLifeFinishSend(YWMessage message, YWMessageType.SendState state);
}
