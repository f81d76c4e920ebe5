/*
 * Models a list of book rows (id, name, photo, description, type id, comment count, score,
 * creation time and author name) and redeclares the status and status message that BaseRes
 * exposes. The overriding getters and setters read and write the private fields declared here, not
 * any state BaseRes keeps for these two values.
 */
package com.seltadex.fanyu.seltadex.databridge.model;

import java.util.List;

public class HotBookList extends BaseRes {

	private int status;
	private String status_msg;
	private List<InfoBean> info;

	@Override
	public int getStatus() {
		return status;
	}

	@Override
	public void setStatus(int status) {
		this.status = status;
	}

	@Override
	public String getStatus_msg() {
		return status_msg;
	}

	@Override
	public void setStatus_msg(String status_msg) {
		this.status_msg = status_msg;
	}

	public List<InfoBean> getInfo() {
		return info;
	}

	public void setInfo(List<InfoBean> info) {
		this.info = info;
	}

	public static class InfoBean {

		private int Book_id;
		private String BookName;
		private String BookPhoto;
		private String BookDesc;
		private int BookType_ID;
		private int CommentCount;
		/**
		 * Score is a double here but a float in HotBookRes.InfoBean, so copying from this class
		 * into that one narrows the value.
		 */
		private double Score;
		private String CreateTime;
		private String AuthorName;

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

		public double getScore() {
			return Score;
		}

		public void setScore(double Score) {
			this.Score = Score;
		}

		public String getCreateTime() {
			return CreateTime;
		}

		public void setCreateTime(String CreateTime) {
			this.CreateTime = CreateTime;
		}

		public String getAuthorName() {
			return AuthorName;
		}

		public void setAuthorName(String AuthorName) {
			this.AuthorName = AuthorName;
		}
	}
}
