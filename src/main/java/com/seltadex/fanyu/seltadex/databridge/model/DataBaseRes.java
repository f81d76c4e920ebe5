/*
 * Carries per-user figures on top of the BaseRes fields: a level, two flag values, three counters,
 * and a nickname and a photo string. All members are plain accessors with no validation.
 */
package com.seltadex.fanyu.seltadex.databridge.model;

public class DataBaseRes extends BaseRes {

	private int UserLevel;
	/**
	 * isFocus and isThumbsup start at 0, the same value an int field gets by default, so an object
	 * whose setters were never called reports 0 for both.
	 */
	private int isFocus = 0;
	private int isThumbsup = 0;
	private int FocusCount;
	private int ThumbsupCount;
	private int TopicCount;
	private String NickName;
	private String UserPhoto;

	public int getUserLevel() {
		return UserLevel;
	}

	public void setUserLevel(int UserLevel) {
		this.UserLevel = UserLevel;
	}

	public int getIsFocus() {
		return isFocus;
	}

	public void setIsFocus(int IsFocus) {
		this.isFocus = IsFocus;
	}

	public int getIsThumbsup() {
		return isThumbsup;
	}

	public void setIsThumbsup(int IsThumbsup) {
		this.isThumbsup = IsThumbsup;
	}

	public int getFocusCount() {
		return FocusCount;
	}

	public void setFocusCount(int FocusCount) {
		this.FocusCount = FocusCount;
	}

	public int getThumbsupCount() {
		return ThumbsupCount;
	}

	public void setThumbsupCount(int ThumbsupCount) {
		this.ThumbsupCount = ThumbsupCount;
	}

	public int getTopicCount() {
		return TopicCount;
	}

	public void setTopicCount(int TopicCount) {
		this.TopicCount = TopicCount;
	}


	public String getNickName() {
		return NickName;
	}

	/**
	 * The parameter is lower-case nickName while the field is NickName, so the assignment reaches
	 * the field without a this qualifier.
	 */
	public void setNickName(String nickName) {
		NickName = nickName;
	}

	public String getUserPhoto() {
		return UserPhoto;
	}

	public void setUserPhoto(String userPhoto) {
		UserPhoto = userPhoto;
	}
}
