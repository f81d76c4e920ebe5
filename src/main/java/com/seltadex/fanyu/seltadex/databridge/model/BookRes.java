/*
 * Response model for book listings: the BaseRes fields plus a list of books in info (as BookInfo),
 * a list of topics in topiclist (as TopiclistBean), and the paging values isnext, pagecount and
 * recordCount. Every nested field is private and reached through a getter and setter pair that
 * does nothing beyond read or assign. Lists start null and numbers at 0 until their setters run.
 */
package com.seltadex.fanyu.seltadex.databridge.model;

import java.util.List;

public class BookRes extends BaseRes {


     /**
      * topiclist and info are separate lists. Nothing in this class links a TopiclistBean to a
      * BookInfo, although both carry a Book_id.
      */
     private List<TopiclistBean> topiclist;

    private int isnext;
    private int pagecount;
    /**
     * recordCount is stored beside isnext and pagecount, and none of the three is derived from the
     * list sizes here.
     */
    private int recordCount;

    public int getRecordCount() {
        return recordCount;
    }

    public void setRecordCount(int recordCount) {
        this.recordCount = recordCount;
    }
    private List<BookInfo> info;

    public List<TopiclistBean> getTopiclist() {
        return topiclist;
    }

    public void setTopiclist(List<TopiclistBean> topiclist) {
        this.topiclist = topiclist;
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

    public List<BookInfo> getInfo() {
        return info;
    }

    public void setInfo(List<BookInfo> info) {
        this.info = info;
    }

    /**
     * One book's fields. ReadCount, SizeCount and BookVitality are Strings, so callers must parse
     * them before doing arithmetic, while CommentCount and CommentTotal are ints.
     */
    public static class BookInfo {

        private int Book_id;
        private String BookName;
        private String BookPhoto;
        private String BookDesc;
        private int BookType_ID;
        private int CommentCount;
        /**
         * Score is a float, so 8.5 is held exactly, while a value such as 8.1 is stored as the
         * nearest float.
         */
        private float Score;
        private String CreateTime;
        private String BookTypeTitle;
        private String AuthorName;
        private String ReadCount;
        private String SizeCount;
        private String Code;
        private int IsFavorite;
        private String BookVitality;
        private int CommentTotal;

        /**
         * BookSource, Team_id, Author_ID and isScore are each declared just after their accessors.
         * Where a field sits in the class body does not change behaviour.
         */
        public String getBookSource() {
            return BookSource;
        }
        public void setBookSource(String bookSource) {
            BookSource = bookSource;
        }
        private String BookSource;
        public int getTeam_id() {
            return Team_id;
        }

        public void setTeam_id(int team_id) {
            Team_id = team_id;
        }

        private int Team_id;

        public int getAuthor_ID() {
            return Author_ID;
        }

        public void setAuthor_ID(int author_ID) {
            Author_ID = author_ID;
        }

        private int Author_ID;
        /**
         * The accessors are named getisScore and setisScore, not getIsScore, so callers must use
         * this exact spelling.
         */
        public int getisScore() {
            return isScore;
        }

        public void setisScore(int isScore) {
            this.isScore = isScore;
        }

        public int getCommentTotal() {
            return CommentTotal;
        }

        public void setCommentTotal(int commentTotal) {
            CommentTotal = commentTotal;
        }

        private int isScore;
        public String getBookVitality() {
            return BookVitality;
        }

        public void setBookVitality(String bookVitality) {
            BookVitality = bookVitality;
        }

        public int getIsFavorite() {
            return IsFavorite;
        }

        /**
         * This setter and the others that assign without this. rely on the parameter's lowercase
         * first letter setting it apart from the field, as with isFavorite and IsFavorite.
         */
        public void setIsFavorite(int isFavorite) {
            IsFavorite = isFavorite;
        }

        public String getCode() {
            return Code;
        }

        public void setCode(String code) {
            Code = code;
        }

        public String getSizeCount() {
            return SizeCount;
        }

        public void setSizeCount(String sizeCount) {
            SizeCount = sizeCount;
        }

        public String getReadCount() {
            return ReadCount;
        }

        public void setReadCount(String readCount) {
            ReadCount = readCount;
        }

        public String getAuthorName() {
            return AuthorName;
        }

        public void setAuthorName(String authorName) {
            AuthorName = authorName;
        }

        public int getBook_id() {
            return Book_id;
        }

        public void setBook_id(int Book_id) {
            this.Book_id = Book_id;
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

        public String getBookDesc() {
            return BookDesc;
        }

        public void setBookDesc(String BookDesc) {
            this.BookDesc = BookDesc;
        }

        public int getBookType_ID() {
            return BookType_ID;
        }

        public void setBookType_ID(int BookType_ID) {
            this.BookType_ID = BookType_ID;
        }

        public int getCommentCount() {
            return CommentCount;
        }

        public void setCommentCount(int CommentCount) {
            this.CommentCount = CommentCount;
        }

        public float getScore() {
            return Score;
        }

        public void setScore(float Score) {
            this.Score = Score;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
        }

        public String getBookTypeTitle() {
            return BookTypeTitle;
        }

        public void setBookTypeTitle(String BookTypeTitle) {
            this.BookTypeTitle = BookTypeTitle;
        }
    }
    /**
     * A topic entry in a book listing. It carries BookName and BookPhoto along with the topic
     * fields.
     */
    public static class TopiclistBean {

        private int BbsTopic_id;
        private String User_Name;
        private String NickName;
        private String TopicTitle;
        private String TopicContent;
        private String LastReplyTime;
        private int ReplyUserCount;
        private int ReplyCount;
        private int FavoriteCount;

        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String createTime) {
            CreateTime = createTime;
        }

        /**
         * CreateTime is declared after its accessors, which Java permits.
         */
        private String CreateTime;
        private String BookName;
        private String BookPhoto;
        private String UserPhoto;

        private int isFavorite;

        public int getIsFavorite() {
            return isFavorite;
        }

        public void setIsFavorite(int isFavorite) {
            this.isFavorite = isFavorite;
        }

        /**
         * UserLevel is a String here, while BbsTopicRes.DttopicBean holds UserLevel as an int.
         */
        public String getUserLevel() {
            return UserLevel;
        }

        public void setUserLevel(String userLevel) {
            UserLevel = userLevel;
        }

        private String UserLevel;

        private int Book_id;


        public int getBbsTopic_id() {
            return BbsTopic_id;
        }

        public void setBbsTopic_id(int bbsTopic_id) {
            BbsTopic_id = bbsTopic_id;
        }

        public int getBook_id() {
            return Book_id;
        }

        public void setBook_id(int book_id) {
            Book_id = book_id;
        }

        public String getNickName() {
            return NickName;
        }

        public void setNickName(String nickName) {
            NickName = nickName;
        }

        public String getUser_Name() {
            return User_Name;
        }

        public void setUser_Name(String user_Name) {
            User_Name = user_Name;
        }

        public String getTopicTitle() {
            return TopicTitle;
        }

        public void setTopicTitle(String topicTitle) {
            TopicTitle = topicTitle;
        }

        public String getTopicContent() {
            return TopicContent;
        }

        public void setTopicContent(String topicContent) {
            TopicContent = topicContent;
        }

        public String getLastReplyTime() {
            return LastReplyTime;
        }

        public void setLastReplyTime(String lastReplyTime) {
            LastReplyTime = lastReplyTime;
        }

        public int getReplyUserCount() {
            return ReplyUserCount;
        }

        public void setReplyUserCount(int replyUserCount) {
            ReplyUserCount = replyUserCount;
        }

        public int getReplyCount() {
            return ReplyCount;
        }

        public void setReplyCount(int replyCount) {
            ReplyCount = replyCount;
        }

        public int getFavoriteCount() {
            return FavoriteCount;
        }

        public void setFavoriteCount(int favoriteCount) {
            FavoriteCount = favoriteCount;
        }

        public String getBookName() {
            return BookName;
        }

        public void setBookName(String bookName) {
            BookName = bookName;
        }

        public String getBookPhoto() {
            return BookPhoto;
        }

        public void setBookPhoto(String bookPhoto) {
            BookPhoto = bookPhoto;
        }


        public String getUserPhoto() {
            return UserPhoto;
        }

        public void setUserPhoto(String userPhoto) {
            UserPhoto = userPhoto;
        }
    }
}
