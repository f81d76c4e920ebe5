/*
 * Stand-in for the Alibaba IM SDK (in-memory): conversations, implemented by YWIMKit. sendMessage is the stand-in's way to
 * send, used by its chat screen.
 */
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.IYWP2PPushListener;
import com.alibaba.mobileim.IYWTribePushListener;

public interface IYWConversationService {

    /**
     * null for an id that names no conversation.
     */
    YWConversation getConversationByConversationId(String conversationId);

    void setMessageLifeCycleListener(IYWMessageLifeCycleListener listener);

    void addTribePushListener(IYWTribePushListener listener);

    void addP2PPushListener(IYWP2PPushListener listener);

    void sendMessage(YWConversation conversation, YWMessage message);
}
