package com.seltadex.fanyu.seltadex.databridge.model;

/**
 * The camp or topic behind a group chat. isteam 0 is a camp, 1 and 4 are topics.
 */
public class ChatInfo extends BaseRes {

    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {

        private String title;
        private int usercount;
        private int id;
        private int isteam;

        public String getTitle() {
            return title;
        }

        public int getUsercount() {
            return usercount;
        }

        public int getId() {
            return id;
        }

        public int getIsteam() {
            return isteam;
        }
    }
}
