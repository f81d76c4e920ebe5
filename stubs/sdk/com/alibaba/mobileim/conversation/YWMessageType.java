/*
 * Stand-in for the Alibaba IM SDK: message states.
 */
package com.alibaba.mobileim.conversation;

public class YWMessageType {

    public enum SendState {
        sended, failed
    }
}
