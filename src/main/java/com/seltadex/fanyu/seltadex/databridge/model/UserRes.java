/*
 * Server reply about users. A single user arrives in info; a list arrives in userList, with
 * recordCount and pagecount beside it. Each UserInfo carries a name, a nickname, a photo path, a
 * level and IsFocus, and LoginRes reuses the same bean for the signed-in user.
 */
package com.seltadex.fanyu.seltadex.databridge.model;

import java.util.List;

/**
 * One user in info, or a page of users in userList with the camp's creator in createUserInfo.
 */
public class UserRes extends BaseRes {

    private UserInfo info;
    private List<UserInfo> userList;
    /**
     * Held as a list, even though it carries the camp's creator.
     */
    private List<UserInfo> createUserInfo;
    private int recordCount;
    private int pagecount;

    public UserInfo getInfo() {
        return info;
    }

    public List<UserInfo> getUserList() {
        return userList;
    }

    public List<UserInfo> getCreateUserInfo() {
        return createUserInfo;
    }

    public int getRecordCount() {
        return recordCount;
    }

    public int getPagecount() {
        return pagecount;
    }

    public static class UserInfo {

        /**
         * The test replies use keys spelled like these fields, such as "User_Name" and "NickName",
         * so renaming a field changes which key it matches.
         */
        private String User_Name;
        private String NickName;
        private String UserPhoto;
        private int UserLevel;
        private int IsFocus;

        public String getUser_Name() {
            return User_Name;
        }

        public String getNickName() {
            return NickName;
        }

        public String getUserPhoto() {
            return UserPhoto;
        }

        public int getUserLevel() {
            return UserLevel;
        }

        public int getIsFocus() {
            return IsFocus;
        }
    }
}
