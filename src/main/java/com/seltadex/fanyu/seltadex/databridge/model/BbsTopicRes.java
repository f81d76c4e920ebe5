/*
 * Response model for one topic thread page: the topic in dttopic, its pictures in dtPhoto, and a
 * page of replies in info, with isnext and pagecount for paging. TopicManager.getReplyList asks
 * for this type. Each nested class is a plain bean whose private fields are reached only through
 * getters and setters, with no logic beyond assignment. Yes-or-no style values such as isMypost,
 * isFavorite, isFocus and isThumbsup are held as ints, not booleans, and read 0 until set.
 */
package com.seltadex.fanyu.seltadex.databridge.model;

import java.io.Serializable;
import java.util.List;

public class BbsTopicRes extends BaseRes {

    /**
     * dtPhoto, dttopic and info are lists that start null, so each needs a null check before use.
     */
    private List<DtPhotoBean> dtPhoto;
    /**
     * isnext and pagecount are only stored. Nothing here computes them or checks them against the
     * size of info.
     */
    private int isnext;
    private int pagecount;
    private List<DttopicBean> dttopic;
    private List<InfoBean> info;


    public List<DtPhotoBean> getDtPhoto() {
        return dtPhoto;
    }

    public void setDtPhoto(List<DtPhotoBean> dtPhoto) {
        this.dtPhoto = dtPhoto;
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
    public List<DttopicBean> getDttopic() {
        return dttopic;
    }

    public void setDttopic(List<DttopicBean> dttopic) {
        this.dttopic = dttopic;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    public static class InfoBean {

        /**
         * This class spells the field BbsTopic_Id with a capital I, while DttopicBean spells it
         * BbsTopic_id. Each getter follows its own field's spelling.
         */
        private int BbsPost_id;
        private int BbsTopic_Id;
        private String User_Name;
        private String NickName;
        private String PostContent;
        private String CreateTime;
        private String UserPhoto;

       /**
        * isMypost is an int flag that reads 0 until setIsMypost runs.
        */
       private int isMypost;


        public int getIsMypost() {
            return isMypost;
        }

        public void setIsMypost(int isMypost) {
            this.isMypost = isMypost;
        }

        public int getBbsPost_id() {
            return BbsPost_id;
        }

        public void setBbsPost_id(int BbsPost_id) {
            this.BbsPost_id = BbsPost_id;
        }

        public int getBbsTopic_Id() {
            return BbsTopic_Id;
        }

        public void setBbsTopic_Id(int BbsTopic_Id) {
            this.BbsTopic_Id = BbsTopic_Id;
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

        public String getPostContent() {
            return PostContent;
        }

        public void setPostContent(String PostContent) {
            this.PostContent = PostContent;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
        }

        public String getUserPhoto() {
            return UserPhoto;
        }

        public void setUserPhoto(String UserPhoto) {
            this.UserPhoto = UserPhoto;
        }
    }

    /**
     * One topic's details. Counters and flags default to 0 and strings to null until set.
     */
    public static class DttopicBean  {

        //话题id
        private int BbsTopic_id;
        //书的id
        private int Book_id;
        //创建话题的用户的名字
        private String User_Name;
        //昵称
        private String NickName;
        //标题
        private String TopicTitle;
        //内容
        private String TopicContent;
        //最后回复时间
        private String LastReplyTime;
        //回复的用户个数
        private int ReplyUserCount;
        //回复数量
        private int ReplyCount;

        /**
         * ThumbsupNum sits next to the isThumbsup flag below. setThumbsupNum assigns it without
         * this., which works because the parameter's lowercase t sets it apart from the field.
         */
        private int ThumbsupNum;
        //收藏数量
        private int FavoriteCount;
        //创建时间
        private String CreateTime;
        private int TopicType;
        /**
         * A single TopicPhoto string. The outer dtPhoto list holds further DtPhotoBean entries,
         * each carrying one TopicPhoto.
         */
        private String TopicPhoto;
        //发表人的用户头像
        private String UserPhoto;
        //参与人数
        private int JoinUserCount;
        //活跃度
        private int Vitality;
        //群组id
        private int Tribe_ID;
        //发起人的等级
        private int UserLevel;
        /**
         * isFavorite and isMyTopic are int flags, like isFocus and isThumbsup declared further
         * down, and all start at 0.
         */
        private int isFavorite;
        private int isMyTopic;


        /**
         * isFocus is declared after its accessors. Method bodies may use fields declared later in
         * the class, so this order changes nothing.
         */
        public int getIsFocus() {
            return isFocus;
        }

        public void setIsFocus(int isFocus) {
            this.isFocus = isFocus;
        }
        private int isFocus;

        public int getIsThumbsup() {
            return isThumbsup;
        }

        public void setIsThumbsup(int isThumbsup) {
            this.isThumbsup = isThumbsup;
        }

        private int isThumbsup;

        public int getThumbsupNum() {
            return ThumbsupNum;
        }

        public void setThumbsupNum(int thumbsupNum) {
            ThumbsupNum = thumbsupNum;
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

        public String getTopicPhoto() {
            return TopicPhoto;
        }

        public void setTopicPhoto(String TopicPhoto) {
            this.TopicPhoto = TopicPhoto;
        }

        public String getUserPhoto() {
            return UserPhoto;
        }

        public void setUserPhoto(String UserPhoto) {
            this.UserPhoto = UserPhoto;
        }

        public int getJoinUserCount() {
            return JoinUserCount;
        }

        public void setJoinUserCount(int JoinUserCount) {
            this.JoinUserCount = JoinUserCount;
        }

        public int getVitality() {
            return Vitality;
        }

        public void setVitality(int Vitality) {
            this.Vitality = Vitality;
        }

        public int getTribe_ID() {
            return Tribe_ID;
        }

        public void setTribe_ID(int Tribe_ID) {
            this.Tribe_ID = Tribe_ID;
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

        public int getIsMyTopic() {
            return isMyTopic;
        }

        public void setIsMyTopic(int isMyTopic) {
            this.isMyTopic = isMyTopic;
        }
    }

    /**
     * Only this bean implements Serializable, so only it can pass through Java serialization. It
     * declares no serialVersionUID, so one is computed from the class.
     */
    public static class DtPhotoBean implements Serializable{

        private String TopicPhoto;

        public String getTopicPhoto() {
            return TopicPhoto;
        }

        public void setTopicPhoto(String TopicPhoto) {
            this.TopicPhoto = TopicPhoto;
        }
    }
}
