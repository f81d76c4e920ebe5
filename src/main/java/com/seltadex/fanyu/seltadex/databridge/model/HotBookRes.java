/*
 * Carries a list of book rows with the same nine fields as HotBookList.InfoBean, but leaves status
 * handling to BaseRes instead of overriding it. Each row is a plain bean whose setters store
 * values as given.
 */
package com.seltadex.fanyu.seltadex.databridge.model;

import java.util.List;

public class HotBookRes extends BaseRes {

	/**
	 * Null until setInfo runs; getInfo returns the stored list itself.
	 */
	private List<InfoBean> info;

	public List<InfoBean> getInfo() {
		return info;
	}

	public void setInfo(List<InfoBean> info) {
		this.info = info;
	}

	public static class InfoBean {

		private int Book_id;
		private String BookName;
		/**
		 * BookPhoto is only a string; this class neither loads nor checks it.
		 */
		private String BookPhoto;
		private String BookDesc;
		private int BookType_ID;
		private int CommentCount;
		/**
		 * Score is a float, so a double taken from HotBookList.InfoBean must be cast down and
		 * keeps only about seven significant digits.
		 */
		private float Score;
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

		public String getAuthorName() {
			return AuthorName;
		}

		public void setAuthorName(String AuthorName) {
			this.AuthorName = AuthorName;
		}
	}
}
