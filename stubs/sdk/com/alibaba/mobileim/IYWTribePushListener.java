/*
 * Stand-in for the Alibaba IM SDK: group (tribe) messages pushed to a logged-in member.
 */
package com.alibaba.mobileim;

import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;

import java.util.List;

public interface IYWTribePushListener {

    void onPushMessage(YWTribe tribe, List<YWMessage> messages);
}
