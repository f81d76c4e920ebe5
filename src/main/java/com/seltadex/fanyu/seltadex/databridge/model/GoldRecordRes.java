/*
 * Models a paged list of record rows: isnext and pagecount describe the page, and info holds
 * GoldRecordInfo entries. Each entry has an integer amount, a record type code, a user name, a
 * remark and a creation time kept as text. All members are plain accessors with no checks.
 */
package com.seltadex.fanyu.seltadex.databridge.model;

import java.util.List;

public class GoldRecordRes extends BaseRes {

	private int isnext;
	private int pagecount;
	private List<GoldRecordInfo> info;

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

	public List<GoldRecordInfo> getInfo() {
		return info;
	}

	public void setInfo(List<GoldRecordInfo> info) {
		this.info = info;
	}

	public static class GoldRecordInfo {

		/**
		 * Amount is an int with no sign or range check, so whatever value is set, including a
		 * negative one, is returned unchanged.
		 */
		private int Amount;
		private String User_Name;
		private String Remark;
		private int RecordType;
		private String CreateTime;

		public int getAmount() {
			return Amount;
		}

		public void setAmount(int Amount) {
			this.Amount = Amount;
		}

		public String getUser_Name() {
			return User_Name;
		}

		public void setUser_Name(String User_Name) {
			this.User_Name = User_Name;
		}

		public String getRemark() {
			return Remark;
		}

		public void setRemark(String Remark) {
			this.Remark = Remark;
		}

		public int getRecordType() {
			return RecordType;
		}

		public void setRecordType(int RecordType) {
			this.RecordType = RecordType;
		}

		public String getCreateTime() {
			return CreateTime;
		}

		public void setCreateTime(String CreateTime) {
			this.CreateTime = CreateTime;
		}
	}
}
