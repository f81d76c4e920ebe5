/*
 * Stand-in for the Alibaba IM SDK: who logs in. The stand-in checks no password.
 */
package com.alibaba.mobileim;

public class YWLoginParam {

    private final String userId;

    private YWLoginParam(String userId) {
        this.userId = userId;
    }

    public static YWLoginParam createLoginParam(String userId, String password) {
        return new YWLoginParam(userId);
    }

    public String getUserId() {
        return userId;
    }
}
