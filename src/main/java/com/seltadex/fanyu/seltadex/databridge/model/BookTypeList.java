/*
 * Holds a two-level tree of book-type records: a list of InfoBean entries, each of which can carry
 * its own list of ChildrenListBean entries. A child entry has the same id, title, code and
 * parent-id fields as its parent but no further children. Every member is a plain field with a
 * getter and setter that store or return the reference as given, with no checks or copies.
 */
package com.seltadex.fanyu.seltadex.databridge.model;

import java.util.List;

public class BookTypeList extends BaseRes {

	/**
	 * Stays null until setInfo is called; getInfo then returns that same list, so changes made
	 * through either reference are shared.
	 */
	private List<InfoBean> info;

	public List<InfoBean> getInfo() {
		return info;
	}

	public void setInfo(List<InfoBean> info) {
		this.info = info;
	}

	public static class InfoBean {

		private int BookType_id;
		private String BookTypeTitle;
		private String Code;
		private int ParentId;
		/**
		 * Null until set, so a parent entry with no children may hold null as well as an empty
		 * list, and callers need to handle both.
		 */
		private List<ChildrenListBean> childrenList;

		public int getBookType_id() {
			return BookType_id;
		}

		public void setBookType_id(int BookType_id) {
			this.BookType_id = BookType_id;
		}

		public String getBookTypeTitle() {
			return BookTypeTitle;
		}

		public void setBookTypeTitle(String BookTypeTitle) {
			this.BookTypeTitle = BookTypeTitle;
		}

		public String getCode() {
			return Code;
		}

		public void setCode(String Code) {
			this.Code = Code;
		}

		public int getParentId() {
			return ParentId;
		}

		public void setParentId(int ParentId) {
			this.ParentId = ParentId;
		}

		public List<ChildrenListBean> getChildrenList() {
			return childrenList;
		}

		public void setChildrenList(List<ChildrenListBean> childrenList) {
			this.childrenList = childrenList;
		}

		/**
		 * Matches InfoBean field for field except childrenList, so nesting stops at this level.
		 */
		public static class ChildrenListBean {

			private int BookType_id;
			private String BookTypeTitle;
			private String Code;
			private int ParentId;

			public int getBookType_id() {
				return BookType_id;
			}

			public void setBookType_id(int BookType_id) {
				this.BookType_id = BookType_id;
			}

			public String getBookTypeTitle() {
				return BookTypeTitle;
			}

			public void setBookTypeTitle(String BookTypeTitle) {
				this.BookTypeTitle = BookTypeTitle;
			}

			public String getCode() {
				return Code;
			}

			public void setCode(String Code) {
				this.Code = Code;
			}

			public int getParentId() {
				return ParentId;
			}

			public void setParentId(int ParentId) {
				this.ParentId = ParentId;
			}
		}
	}
}
