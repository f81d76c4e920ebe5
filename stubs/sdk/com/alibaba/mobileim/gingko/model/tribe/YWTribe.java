/*
 * Stand-in for the Alibaba IM SDK (in-memory): a tribe (group chat), its members and its conversation.
 */
package com.alibaba.mobileim.gingko.model.tribe;

import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;

import java.util.ArrayList;

public class YWTribe {

    private final long tribeId;
    private final ArrayList<WXTribeMember> members = new ArrayList<>();
    private final YWConversation conversation;

    public YWTribe(long tribeId) {
        this.tribeId = tribeId;
        this.conversation = new YWConversation("tribe" + tribeId, YWConversationType.Tribe);
    }

    public long getTribeId() {
        return tribeId;
    }

    public ArrayList<WXTribeMember> getMembers() {
        return members;
    }

    public YWConversation getConversation() {
        return conversation;
    }

    /**
     * Adds userId unless it is a member already.
     */
    public void addMember(String userId) {
        for (WXTribeMember member : members) {
            if (member.getUserId().equals(userId)) {
                return;
            }
        }
        members.add(new WXTribeMember(userId));
    }
}
