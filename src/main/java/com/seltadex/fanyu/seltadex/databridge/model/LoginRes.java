package com.seltadex.fanyu.seltadex.databridge.model;

/**
 * Answer to login, reg and anotherLogin: the session token and the signed-in user.
 */
public class LoginRes extends BaseRes {

    private String token;
    private UserRes.UserInfo info;

    public String getToken() {
        return token;
    }

    public UserRes.UserInfo getInfo() {
        return info;
    }
}
