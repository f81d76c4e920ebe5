/*
 * Pairs an isJoinTeam integer on the response itself with a list of InfoBean team rows (id, name,
 * photo, description, type, vitality, creator name and creation time). Unlike TeamRes.TeamInfo,
 * these rows have no isJoinTeam, user count, tribe id, nickname or sort field; the only isJoinTeam
 * here sits on the outer object.
 */
package com.seltadex.fanyu.seltadex.databridge.model;

import java.util.List;

public class Team extends BaseRes {

	/**
	 * One value for the whole response, 0 until setIsJoinTeam is called.
	 */
	private int isJoinTeam;
	private List<InfoBean> info;

	public int getIsJoinTeam() {
		return isJoinTeam;
	}

	public void setIsJoinTeam(int isJoinTeam) {
		this.isJoinTeam = isJoinTeam;
	}

	public List<InfoBean> getInfo() {
		return info;
	}

	public void setInfo(List<InfoBean> info) {
		this.info = info;
	}

	/**
	 * A plain bean; every setter stores its argument unchanged.
	 */
	public static class InfoBean {

		private int Team_id;
		private String TeamName;
		private String TeamPhoto;
		private String TeamDesc;
		private int TeamType;
		private int Vitality;
		private String CreateUserName;
		private String CreateTime;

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
	}
}
