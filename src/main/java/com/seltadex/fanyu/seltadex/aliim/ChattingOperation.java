package com.seltadex.fanyu.seltadex.aliim;

/**
 * 聊天界面操作
 * Bound to the chat operation pointcut in ImHelper.init; it changes none of the chat page's operations.
 */
public class ChattingOperation {
}
