/*
 * Stand-in for the Alibaba IM SDK: a user as IM knows it.
 */
package com.alibaba.mobileim.contact;

public interface IYWContact {

    String getUserId();

    /**
     * null when IM knows no avatar for the user.
     */
    String getAvatarPath();
}
