/*
 * Stand-in for the Alibaba IM SDK: kinds of conversation.
 */
package com.alibaba.mobileim.conversation;

public enum YWConversationType {
    P2P, Tribe, SHOP
}
