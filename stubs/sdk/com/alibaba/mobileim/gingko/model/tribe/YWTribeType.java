/*
 * Stand-in for the Alibaba IM SDK: kinds of tribe (group chat).
 */
package com.alibaba.mobileim.gingko.model.tribe;

public enum YWTribeType {
    CHATTING_TRIBE
}
