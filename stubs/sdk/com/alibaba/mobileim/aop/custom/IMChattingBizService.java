/*
 * Stand-in for the Alibaba IM SDK: what the chat page hands its UI advice once it is set up.
 */
package com.alibaba.mobileim.aop.custom;

import android.support.v4.app.Fragment;

import com.alibaba.mobileim.conversation.YWConversation;

public interface IMChattingBizService {

    Fragment getFragment();

    YWConversation getConversation();
}
