/*
 * Holds one page of topic records: isnext and pagecount plus an info list of InfoBean entries with
 * a topic's ids, title and content, times as Strings, reply and favorite counters, book and user
 * photos, type, tribe id and topic photo. Each accessor only reads or assigns its field, so unset
 * number fields read 0 and unset Strings and info read null. It matches TopicListRes in its page
 * fields but has no recordCount. Its InfoBean lacks the level, favorite flag, thumbs-up, score,
 * comment count, author, vitality and join-count fields.
 */
package com.seltadex.fanyu.seltadex.databridge.model;

import java.util.List;

public class TopicRes extends BaseRes {

    private int isnext;
    private int pagecount;
    /**
     * setInfo keeps the given list itself, not a copy, and getInfo returns null until setInfo is
     * called.
     */
    private List<InfoBean> info;

    public int getIsnext() {
        return isnext;
    }

    public void setIsnext(int isnext) {
        this.isnext = isnext;
    }

    public int getPagecount() {
        return pagecount;
    }

    public void setPagecount(int pagecount) {
        this.pagecount = pagecount;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    /**
     * Separate from TopicListRes.InfoBean despite the same simple name, so a value of one cannot
     * be assigned to the other; moving entries between the two responses means copying fields one
     * by one.
     */
    public static class InfoBean {

        private int BbsTopic_id;
        private int Book_id;
        private String User_Name;
        private String NickName;
        private String TopicTitle;
        private String TopicContent;
        /**
         * LastReplyTime and CreateTime stay the Strings given; nothing here parses or validates
         * them.
         */
        private String LastReplyTime;
        private int ReplyUserCount;
        private int ReplyCount;
        private int FavoriteCount;
        private String CreateTime;
        private String BookName;
        private String BookPhoto;
        private String UserPhoto;
        /**
         * TopicType is a plain int and its setter takes any value without a range check.
         */
        private int TopicType;
        /**
         * Tribe_ID is the only long id here; BbsTopic_id and Book_id are ints and cannot hold
         * values beyond the int range.
         */
        private long Tribe_ID;
        private String TopicPhoto;

        public long getTribe_ID() {
            return Tribe_ID;
        }

        public void setTribe_ID(long tribe_ID) {
            Tribe_ID = tribe_ID;
        }

        public int getTopicType() {
            return TopicType;
        }

        public void setTopicType(int topicType) {
            TopicType = topicType;
        }

        public String getTopicPhoto() {
            return TopicPhoto;
        }

        public void setTopicPhoto(String topicPhoto) {
            TopicPhoto = topicPhoto;
        }

        public int getBbsTopic_id() {
            return BbsTopic_id;
        }

        public void setBbsTopic_id(int BbsTopic_id) {
            this.BbsTopic_id = BbsTopic_id;
        }

        public int getBook_id() {
            return Book_id;
        }

        public void setBook_id(int Book_id) {
            this.Book_id = Book_id;
        }

        public String getUser_Name() {
            return User_Name;
        }

        public void setUser_Name(String User_Name) {
            this.User_Name = User_Name;
        }

        public String getNickName() {
            return NickName;
        }

        public void setNickName(String NickName) {
            this.NickName = NickName;
        }

        public String getTopicTitle() {
            return TopicTitle;
        }

        public void setTopicTitle(String TopicTitle) {
            this.TopicTitle = TopicTitle;
        }

        public String getTopicContent() {
            return TopicContent;
        }

        public void setTopicContent(String TopicContent) {
            this.TopicContent = TopicContent;
        }

        public String getLastReplyTime() {
            return LastReplyTime;
        }

        public void setLastReplyTime(String LastReplyTime) {
            this.LastReplyTime = LastReplyTime;
        }

        public int getReplyUserCount() {
            return ReplyUserCount;
        }

        public void setReplyUserCount(int ReplyUserCount) {
            this.ReplyUserCount = ReplyUserCount;
        }

        public int getReplyCount() {
            return ReplyCount;
        }

        public void setReplyCount(int ReplyCount) {
            this.ReplyCount = ReplyCount;
        }

        public int getFavoriteCount() {
            return FavoriteCount;
        }

        public void setFavoriteCount(int FavoriteCount) {
            this.FavoriteCount = FavoriteCount;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
        }

        public String getBookName() {
            return BookName;
        }

        public void setBookName(String BookName) {
            this.BookName = BookName;
        }

        public String getBookPhoto() {
            return BookPhoto;
        }

        public void setBookPhoto(String BookPhoto) {
            this.BookPhoto = BookPhoto;
        }

        public String getUserPhoto() {
            return UserPhoto;
        }

        public void setUserPhoto(String UserPhoto) {
            this.UserPhoto = UserPhoto;
        }
    }
}
