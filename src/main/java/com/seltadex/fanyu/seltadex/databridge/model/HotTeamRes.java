/*
 * Models a list of team rows, each with a team id, name, photo, description, type, vitality, user
 * count, creator name, creation time, tribe id and nickname. The outer class adds only the info
 * list to BaseRes; each InfoBean is a plain bean with no logic.
 */
package com.seltadex.fanyu.seltadex.databridge.model;

import java.util.List;

public class HotTeamRes extends BaseRes {


	/**
	 * Stays null until setInfo is called; getInfo returns the same list object, so edits made
	 * through it change the stored list.
	 */
	private List<InfoBean> info;

	public List<InfoBean> getInfo() {
		return info;
	}

	public void setInfo(List<InfoBean> info) {
		this.info = info;
	}

	public static class InfoBean {

		private int Team_id;
		private String TeamName;
		private String TeamPhoto;
		private String TeamDesc;
		private int TeamType;
		private int Vitality;
		/**
		 * UserCount is an int here but a String in TeamRes.TeamInfo, so moving it between the two
		 * needs a conversion.
		 */
		private int UserCount;
		private String CreateUserName;
		private String CreateTime;
		/**
		 * Tribe_ID is an int here and a long in TeamRes.TeamInfo; widening into the long is
		 * lossless, but narrowing back can lose high bits.
		 */
		private int Tribe_ID;
		private String NickName;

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

		public int getUserCount() {
			return UserCount;
		}

		public void setUserCount(int UserCount) {
			this.UserCount = UserCount;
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

		public int getTribe_ID() {
			return Tribe_ID;
		}

		public void setTribe_ID(int Tribe_ID) {
			this.Tribe_ID = Tribe_ID;
		}

		public String getNickName() {
			return NickName;
		}

		public void setNickName(String NickName) {
			this.NickName = NickName;
		}
	}
}
