/*
 * Stand-in for the Alibaba IM SDK: the chat page's UI advice, with the page's own choices as defaults (no custom title, no
 * background, no bubble, no names).
 */
package com.alibaba.mobileim.aop.custom;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;

public class IMChattingPageUI {

    public IMChattingPageUI(Pointcut pointcut) {
    }

    public View getCustomTitleView(Fragment fragment, Context context, LayoutInflater inflater, YWConversation conversation) {
        return null;
    }

    public boolean needHideTitleView(Fragment fragment, YWConversation conversation) {
        return false;
    }

    public int getChattingBackgroundResId() {
        return 0;
    }

    public int getMsgBackgroundResId(YWConversation conversation, YWMessage message, boolean mine) {
        return 0;
    }

    public boolean needShowName(YWConversation conversation, boolean self) {
        return false;
    }

    public void onInitFinished(IMChattingBizService bizService) {
    }

    public void onDestroy(Fragment fragment, YWConversation conversation) {
    }
}
