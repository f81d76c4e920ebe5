/*
 * Stand-in for the Alibaba IM SDK (in-memory): a message. Its id, author and conversation are set when it is sent.
 */
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.channel.itf.mimsc.MessageBody;

public class YWMessage {

    long msgId;
    String authorUserId;
    String conversationId;
    boolean read;
    private final int subType;
    private final String content;
    private final MessageBody messageBody;

    /**
     * subType 0 is a text message, 66 a custom one whose body is a YWCustomMessageBody.
     */
    public YWMessage(int subType, String content, MessageBody messageBody) {
        this.subType = subType;
        this.content = content;
        this.messageBody = messageBody;
    }

    public long getMsgId() {
        return msgId;
    }

    public String getAuthorUserId() {
        return authorUserId;
    }

    public String getConversationId() {
        return conversationId;
    }

    public int getSubType() {
        return subType;
    }

    public String getContent() {
        return content;
    }

    public MessageBody getMessageBody() {
        return messageBody;
    }

    /**
     * True once a read receipt for it was applied through updateMessageReadStatus.
     */
    public boolean isRead() {
        return read;
    }
}
