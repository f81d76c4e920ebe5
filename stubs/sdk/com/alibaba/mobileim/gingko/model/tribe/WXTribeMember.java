/*
 * Stand-in for the Alibaba IM SDK: a member of a tribe. The stand-in keeps no avatars.
 */
package com.alibaba.mobileim.gingko.model.tribe;

import com.alibaba.mobileim.contact.IYWContact;

public class WXTribeMember implements IYWContact {

    private final String userId;

    public WXTribeMember(String userId) {
        this.userId = userId;
    }

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public String getAvatarPath() {
        return null;
    }
}
