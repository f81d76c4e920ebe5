/*
 * Stand-in for the Alibaba IM SDK: what a new tribe starts with. The stand-in keeps only its members: the camp or topic on the
 * app's server holds its name and notice.
 */
package com.alibaba.mobileim.tribe;

import com.alibaba.mobileim.gingko.model.tribe.YWTribeType;

import java.util.ArrayList;

public class YWTribeCreationParam {

    private ArrayList<String> users;

    public void setTribeName(String tribeName) {
    }

    public void setNotice(String notice) {
    }

    public void setTribeType(YWTribeType tribeType) {
    }

    public void setUsers(ArrayList<String> users) {
        this.users = users;
    }

    /**
     * The members besides the creator, or null.
     */
    public ArrayList<String> getUsers() {
        return users;
    }
}
