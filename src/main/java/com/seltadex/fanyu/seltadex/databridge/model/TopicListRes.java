/*
 * Holds one page of topic records as plain data: the page fields isnext and pagecount, a
 * recordCount, and the info list of InfoBean entries. Each InfoBean carries one topic's ids,
 * texts, author and book fields, counters and scores. Every accessor only reads or assigns its
 * field, with no checks or conversion, so values arrive exactly as a caller set them. Until set,
 * the number fields read 0 and the String fields and info read null. TopicRes has the same page
 * fields but no recordCount, and its InfoBean is shorter.
 */
package com.seltadex.fanyu.seltadex.databridge.model;

import java.util.List;

public class TopicListRes extends BaseRes{

    private int isnext;
    private int pagecount;
    /**
     * setInfo stores the reference it is given rather than a copy, so getInfo hands back the
     * caller's own list and a change made through either side shows in both. It stays null until
     * setInfo is called, so callers must check before iterating.
     */
    private List<InfoBean> info;
    private int recordCount;

    public int getRecordCount() {
        return recordCount;
    }

    public void setRecordCount(int recordCount) {
        this.recordCount = recordCount;
    }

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
     * As a nested static type its full name is TopicListRes.InfoBean, so it cannot stand where
     * TopicRes.InfoBean is expected, even though the two share most field names.
     */
    public static class InfoBean {

        /**
         * Field names keep their mixed capitals and underscores, and some accessor names differ
         * from them in case (getIsFavorite for isFavorite, getBbsTopic_id for BbsTopic_id), so any
         * code that pairs a field with its accessor by name must allow for that.
         */
        private int BbsTopic_id;
        private int Book_id;
        private String User_Name;
        private String NickName;
        private String TopicTitle;
        private String TopicContent;
        /**
         * LastReplyTime and CreateTime stay the Strings passed to their setters; nothing here
         * parses or checks them, so ordering by time needs parsing first.
         */
        private String LastReplyTime;
        private int ReplyUserCount;
        private int ReplyCount;
        private int FavoriteCount;
        private String CreateTime;
        private int TopicType;
        private String BookName;
        private String BookPhoto;
        private String UserPhoto;
        private int UserLevel;
        /**
         * isFavorite and isThumbsup are ints rather than booleans; no range is enforced, and a
         * bean whose setter was never called reads 0.
         */
        private int isFavorite;
        /**
         * TopicScore and Score are two separate floats; neither is computed from the counters or
         * from each other here.
         */
        private float TopicScore;
        private int CommentCount;
        private int ThumbsupNum;
        private int isThumbsup;
        private float Score;
        private String AuthorName;
        private int Vitality;

        public int getThumbsupNum() {
            return ThumbsupNum;
        }

        public void setThumbsupNum(int thumbsupNum) {
            ThumbsupNum = thumbsupNum;
        }

        public int getIsThumbsup() {
            return isThumbsup;
        }

        public void setIsThumbsup(int isThumbsup) {
            this.isThumbsup = isThumbsup;
        }

        public float getTopicScore() {
            return TopicScore;
        }

        public void setTopicScore(float topicScore) {
            TopicScore = topicScore;
        }

        public int getCommentCount() {
            return CommentCount;
        }

        public void setCommentCount(int commentCount) {
            CommentCount = commentCount;
        }

        public float getScore() {
            return Score;
        }

        public void setScore(float score) {
            Score = score;
        }

        public String getAuthorName() {
            return AuthorName;
        }

        public void setAuthorName(String authorName) {
            AuthorName = authorName;
        }

        public int getVitality() {
            return Vitality;
        }

        public void setVitality(int vitality) {
            Vitality = vitality;
        }

        public int getJoinUserCount() {
            return JoinUserCount;
        }

        public void setJoinUserCount(int joinUserCount) {
            JoinUserCount = joinUserCount;
        }

        /**
         * JoinUserCount is declared after its accessors, which Java allows; field order has no
         * effect on them.
         */
        private int JoinUserCount;

        /**
         * Tribe_ID is a long while BbsTopic_id and Book_id are ints, so its setter accepts values
         * beyond the int range that the other ids cannot hold.
         */
        private long Tribe_ID;
        private String TopicPhoto;

        public String getTopicPhoto() {
            return TopicPhoto;
        }

        public void setTopicPhoto(String topicPhoto) {
            TopicPhoto = topicPhoto;
        }

        public long getTribe_ID() {
            return Tribe_ID;
        }

        public void setTribe_ID(long tribe_ID) {
            Tribe_ID = tribe_ID;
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

        public int getTopicType() {
            return TopicType;
        }

        public void setTopicType(int TopicType) {
            this.TopicType = TopicType;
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

        public int getUserLevel() {
            return UserLevel;
        }

        public void setUserLevel(int UserLevel) {
            this.UserLevel = UserLevel;
        }

        public int getIsFavorite() {
            return isFavorite;
        }

        public void setIsFavorite(int isFavorite) {
            this.isFavorite = isFavorite;
        }
    }
}
