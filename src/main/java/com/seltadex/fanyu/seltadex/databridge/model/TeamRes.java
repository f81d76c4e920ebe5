/*
 * Models a paged list of team rows: isnext and pagecount describe the page, and info holds
 * TeamInfo entries. TeamInfo is the widest team record in the package, adding nickname, author
 * name and id, tribe id, user count, a per-row isJoinTeam and a sort value to the fields of
 * Team.InfoBean. Like the other models it only stores and returns what is set, with ints
 * defaulting to 0 and strings and the list to null.
 */
package com.seltadex.fanyu.seltadex.databridge.model;

import java.util.List;

public class TeamRes extends BaseRes {

	private int isnext;
	private int pagecount;
	private List<TeamInfo> info;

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

	public List<TeamInfo> getInfo() {
		return info;
	}

	public void setInfo(List<TeamInfo> info) {
		this.info = info;
	}

	public static class TeamInfo {

		private int Team_id;
		private String TeamName;
		private String TeamPhoto;
		private String TeamDesc;
		private int TeamType;
		private int Vitality;
		private String CreateUserName;
		private String CreateTime;
		private String NickName;
		private String AuthorName;
		private int Author_Id;
		/**
		 * Tribe_ID is a long here, wider than the int used in HotTeamRes.InfoBean, so values from
		 * there fit without loss.
		 */
		private long Tribe_ID;
		/**
		 * UserCount is a String, not a number; any code that needs arithmetic must parse it and
		 * handle null or non-numeric text itself.
		 */
		private String UserCount;
		/**
		 * Each row carries its own isJoinTeam, unlike Team, where the flag sits on the outer
		 * response.
		 */
		private int isJoinTeam;
		/**
		 * Sort is stored as given; this class never reorders info by it.
		 */
		private int Sort;

		public String getAuthorName() {
			return AuthorName;
		}

		public void setAuthorName(String authorName) {
			AuthorName = authorName;
		}

		public int getAuthor_Id() {
			return Author_Id;
		}

		public void setAuthor_Id(int author_Id) {
			Author_Id = author_Id;
		}

		public String getNickName() {
			return NickName;
		}

		public void setNickName(String nickName) {
			NickName = nickName;
		}

		public long getTribe_ID() {
			return Tribe_ID;
		}

		public void setTribe_ID(long tribe_ID) {
			Tribe_ID = tribe_ID;
		}

		public String getUserCount() {
			return UserCount;
		}

		public void setUserCount(String userCount) {
			UserCount = userCount;
		}

		public int getTeam_id() {
			return Team_id;
		}

		public void setTeam_id(int Team_id) {
			this.Team_id = Team_id;
		}

		public String getTeamName() {
			return TeamName;
		}

		public void setTeamName(String TeamName) {
			this.TeamName = TeamName;
		}

		public String getTeamPhoto() {
			return TeamPhoto;
		}

		public void setTeamPhoto(String TeamPhoto) {
			this.TeamPhoto = TeamPhoto;
		}

		public String getTeamDesc() {
			return TeamDesc;
		}

		public void setTeamDesc(String TeamDesc) {
			this.TeamDesc = TeamDesc;
		}

		public int getTeamType() {
			return TeamType;
		}

		public void setTeamType(int TeamType) {
			this.TeamType = TeamType;
		}

		public int getVitality() {
			return Vitality;
		}

		public void setVitality(int Vitality) {
			this.Vitality = Vitality;
		}

		public String getCreateUserName() {
			return CreateUserName;
		}

		public void setCreateUserName(String CreateUserName) {
			this.CreateUserName = CreateUserName;
		}

		public String getCreateTime() {
			return CreateTime;
		}

		public void setCreateTime(String CreateTime) {
			this.CreateTime = CreateTime;
		}

		public int getSort() {
			return Sort;
		}

		public void setSort(int Sort) {
			this.Sort = Sort;
		}

		public int getIsJoinTeam() {
			return isJoinTeam;
		}

		public void setIsJoinTeam(int isJoinTeam) {
			this.isJoinTeam = isJoinTeam;
		}
	}
}
