/*
 * Stand-in for the Alibaba IM SDK (in-memory): a conversation and the messages sent in it. A tribe's id is "tribe" + its id; a
 * one-to-one conversation holds both users.
 */
package com.alibaba.mobileim.conversation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class YWConversation {

    private static long lastMsgId;

    private final String conversationId;
    private final YWConversationType conversationType;
    private final List<String> users;
    private final List<YWMessage> messages = new ArrayList<>();

    public YWConversation(String conversationId, YWConversationType conversationType, String... users) {
        this.conversationId = conversationId;
        this.conversationType = conversationType;
        this.users = Arrays.asList(users);
    }

    public String getConversationId() {
        return conversationId;
    }

    public YWConversationType getConversationType() {
        return conversationType;
    }

    /**
     * The two users of a one-to-one conversation; empty for a tribe.
     */
    public List<String> getUsers() {
        return users;
    }

    public List<YWMessage> getMessages() {
        return messages;
    }

    /**
     * Gives the message a new id, its author and this conversation, and keeps it.
     */
    public void addMessage(String authorUserId, YWMessage message) {
        synchronized (YWConversation.class) {
            message.msgId = ++lastMsgId;
        }
        message.authorUserId = authorUserId;
        message.conversationId = conversationId;
        messages.add(message);
    }

    /**
     * Marks the message msgId of conversation as read.
     */
    public void updateMessageReadStatus(YWConversation conversation, long msgId) {
        for (YWMessage message : conversation.messages) {
            if (message.msgId == msgId) {
                message.read = true;
            }
        }
    }
}
