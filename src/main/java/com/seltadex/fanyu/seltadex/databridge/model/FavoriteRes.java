/*
 * Models a paged list of topic rows: two page-level integers, isnext and pagecount, sit beside a
 * list of InfoBean entries. Each entry joins topic fields (type, title, content, ids and a
 * creation time kept as a string) with reply, reply-user and favorite counts and the poster's user
 * name, nickname and photo. No method computes or checks a value, so every field holds exactly
 * what was set, or 0 or null if nothing was.
 */
package com.seltadex.fanyu.seltadex.databridge.model;

import java.util.List;

public class FavoriteRes extends BaseRes {

	private int isnext;
	private int pagecount;
	/**
	 * Null until setInfo is called; getInfo hands back the stored reference, not a copy.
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

	public static class InfoBean {

		private int TopicType;
		/**
		 * Book_id is a String here, while the book models in this package hold Book_id as an int,
		 * so values cannot move between them without conversion.
		 */
		private String Book_id;
		private int Id;
		/**
		 * CreateTime is kept as raw text; no parsing or format check happens in this class.
		 */
		private String CreateTime;
		private String User_Name;
		private int BbsTopic_id;
		private String TopicTitle;
		private String TopicContent;
		private int ReplyCount;
		private int ReplyUserCount;
		private int FavoriteCount;
		private String NickName;
		private String UserPhoto;

		public int getTopicType() {
			return TopicType;
		}

		public void setTopicType(int TopicType) {
			this.TopicType = TopicType;
		}

		public String getBook_id() {
			return Book_id;
		}

		public void setBook_id(String Book_id) {
			this.Book_id = Book_id;
		}

		public int getId() {
			return Id;
		}

		public void setId(int Id) {
			this.Id = Id;
		}

		public String getCreateTime() {
			return CreateTime;
		}

		public void setCreateTime(String CreateTime) {
			this.CreateTime = CreateTime;
		}

		public String getUser_Name() {
			return User_Name;
		}

		public void setUser_Name(String User_Name) {
			this.User_Name = User_Name;
		}

		public int getBbsTopic_id() {
			return BbsTopic_id;
		}

		public void setBbsTopic_id(int BbsTopic_id) {
			this.BbsTopic_id = BbsTopic_id;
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

		public int getReplyCount() {
			return ReplyCount;
		}

		public void setReplyCount(int ReplyCount) {
			this.ReplyCount = ReplyCount;
		}

		public int getReplyUserCount() {
			return ReplyUserCount;
		}

		public void setReplyUserCount(int ReplyUserCount) {
			this.ReplyUserCount = ReplyUserCount;
		}

		public int getFavoriteCount() {
			return FavoriteCount;
		}

		public void setFavoriteCount(int FavoriteCount) {
			this.FavoriteCount = FavoriteCount;
		}

		public String getNickName() {
			return NickName;
		}

		public void setNickName(String NickName) {
			this.NickName = NickName;
		}

		public String getUserPhoto() {
			return UserPhoto;
		}

		public void setUserPhoto(String UserPhoto) {
			this.UserPhoto = UserPhoto;
		}
	}
}
