/*
 * Holds one plan's data as plain fields: when and where it happens, its creator, its club,
 * invitation and record details, counters and status flags. Most fields start null, zero or false;
 * only sportsDate and sportsTime start with fixed default strings. Accessors store and return
 * values unchanged, and lists and nested objects are kept by reference. Lists of Plan are carried
 * by OneDayPlans and by PlanListData subclasses.
 */
package me.android.sportsland.bean;

import java.util.List;

public class Plan {
	private String userID;
	private String clubID;
	/**
	 * These defaults mean a Plan built without calling setSportsDate or setSportsTime still
	 * returns non-null date and time strings, which callers cannot tell apart from real values.
	 */
	private String sportsDate = "2015-01-01";
	private String sportsTime = "19:00";
	private String planLocation;
	private String planMsg;
	/**
	 * sportsPosition is a Position object kept apart from the planLocation text; nothing here
	 * keeps the two consistent.
	 */
	private Position sportsPosition;
	private String planType;
	private String sportsItem;
	private boolean isJoin;
	/**
	 * sportsType is an int here, so an unset type reads as 0.
	 */
	private int sportsType;
	private int userCounts;
	/**
	 * planCreator and userInfo are both UserInfoOfSL fields with separate accessors; setting one
	 * does not change the other.
	 */
	private UserInfoOfSL planCreator;
	/**
	 * Club details appear twice: once as the nested clubInfo object and again as the flat strings
	 * clubID, planClubName, clubImg, clubName and clubCert, each set on its own.
	 */
	private Club clubInfo;
	/**
	 * friends and inviteBy hold UserInfo, not UserInfoOfSL as planCreator does.
	 */
	private List<UserInfo> friends;
	private String inviteID;
	/**
	 * isAgree is a String, not a boolean, so its value is whatever text was set, or null.
	 */
	private String isAgree;
	private List<UserInfo> inviteBy;
	private boolean hasRecord;
	private String recordImg;
	private String planClubName;
	private String clubImg;
	private String clubName;
	private String clubCert;
	/**
	 * planUserLimit and planCost are kept as strings, so any numeric use has to parse them.
	 */
	private String planUserLimit;
	private String planCost;
	private String planTitle;
	private String planID;
	private String planCity;
	private String userImg;
	private boolean isDone;
	private boolean planClose;// 活动是否被关闭了

	private UserInfoOfSL userInfo;
	/**
	 * These three counters are ints that start at 0 and change only through their setters; nothing
	 * here increments them.
	 */
	private int planCommentCount;
	private int planLikeCount;
	private int planShowCount;

	private boolean isFix;
	private String postID;

	private String planLocationImg;

	public String getPlanLocationImg() {
		return planLocationImg;
	}

	public void setPlanLocationImg(String planLocationImg) {
		this.planLocationImg = planLocationImg;
	}

	public String getClubName() {
		return clubName;
	}

	public void setClubName(String clubName) {
		this.clubName = clubName;
	}

	public String getClubCert() {
		return clubCert;
	}

	public void setClubCert(String clubCert) {
		this.clubCert = clubCert;
	}

	public String getPlanUserLimit() {
		return planUserLimit;
	}

	public void setPlanUserLimit(String planUserLimit) {
		this.planUserLimit = planUserLimit;
	}

	public String getPlanCost() {
		return planCost;
	}

	public void setPlanCost(String planCost) {
		this.planCost = planCost;
	}

	public String getPlanTitle() {
		return planTitle;
	}

	public void setPlanTitle(String planTitle) {
		this.planTitle = planTitle;
	}

	public String getPlanID() {
		return planID;
	}

	public void setPlanID(String planID) {
		this.planID = planID;
	}

	public String getPlanCity() {
		return planCity;
	}

	public void setPlanCity(String planCity) {
		this.planCity = planCity;
	}

	public String getUserImg() {
		return userImg;
	}

	public void setUserImg(String userImg) {
		this.userImg = userImg;
	}

	public boolean isPlanClose() {
		return planClose;
	}

	public void setPlanClose(boolean planClose) {
		this.planClose = planClose;
	}

	public UserInfoOfSL getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfoOfSL userInfo) {
		this.userInfo = userInfo;
	}

	public int getPlanCommentCount() {
		return planCommentCount;
	}

	public void setPlanCommentCount(int planCommentCount) {
		this.planCommentCount = planCommentCount;
	}

	public int getPlanLikeCount() {
		return planLikeCount;
	}

	public void setPlanLikeCount(int planLikeCount) {
		this.planLikeCount = planLikeCount;
	}

	public int getPlanShowCount() {
		return planShowCount;
	}

	public void setPlanShowCount(int planShowCount) {
		this.planShowCount = planShowCount;
	}

	public boolean isDone() {
		return isDone;
	}

	/**
	 * The setters for isDone and isFix are named setIsDone and setIsFix, keeping the field's is
	 * prefix, unlike setPlanClose.
	 */
	public void setIsDone(boolean isDone) {
		this.isDone = isDone;
	}

	public String getClubImg() {
		return clubImg;
	}

	public void setClubImg(String clubImg) {
		this.clubImg = clubImg;
	}

	public String getPlanClubName() {
		return planClubName;
	}

	public void setPlanClubName(String planClubName) {
		this.planClubName = planClubName;
	}

	public String getRecordImg() {
		return recordImg;
	}

	public void setRecordImg(String recordImg) {
		this.recordImg = recordImg;
	}

	/**
	 * Boolean accessors mix prefixes: getHasRecord and getIsJoin use get, while isDone, isFix and
	 * isPlanClose use is, so look each one up by its exact name.
	 */
	public boolean getHasRecord() {
		return hasRecord;
	}

	public void setHasRecord(boolean hasRecord) {
		this.hasRecord = hasRecord;
	}

	public boolean isFix() {
		return isFix;
	}

	public void setIsFix(boolean isFix) {
		this.isFix = isFix;
	}

	public String getSportsItem() {
		return sportsItem;
	}

	public void setSportsItem(String sportsItem) {
		this.sportsItem = sportsItem;
	}

	public boolean getIsJoin() {
		return isJoin;
	}

	public void setIsJoin(boolean isJoin) {
		this.isJoin = isJoin;
	}

	public String getInviteID() {
		return inviteID;
	}

	public void setInviteID(String inviteID) {
		this.inviteID = inviteID;
	}

	public String getIsAgree() {
		return isAgree;
	}

	public void setIsAgree(String isAgree) {
		this.isAgree = isAgree;
	}

	public List<UserInfo> getInviteBy() {
		return inviteBy;
	}

	public void setInviteBy(List<UserInfo> inviteBy) {
		this.inviteBy = inviteBy;
	}

	public Club getClubInfo() {
		return clubInfo;
	}

	public void setClubInfo(Club clubInfo) {
		this.clubInfo = clubInfo;
	}

	public int getUserCounts() {
		return userCounts;
	}

	public void setUserCounts(int userCounts) {
		this.userCounts = userCounts;
	}

	public List<UserInfo> getFriends() {
		return friends;
	}

	public void setFriends(List<UserInfo> friends) {
		this.friends = friends;
	}

	public UserInfoOfSL getPlanCreator() {
		return planCreator;
	}

	public void setPlanCreator(UserInfoOfSL planCreator) {
		this.planCreator = planCreator;
	}

	public String getSportsDate() {
		return sportsDate;
	}

	public void setSportsDate(String sportsDate) {
		this.sportsDate = sportsDate;
	}

	public int getSportsType() {
		return sportsType;
	}

	public void setSportsType(int sportsType) {
		this.sportsType = sportsType;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getClubID() {
		return clubID;
	}

	public void setClubID(String clubID) {
		this.clubID = clubID;
	}

	public String getPostID() {
		return postID;
	}

	public void setPostID(String postID) {
		this.postID = postID;
	}

	public String getSportsTime() {
		return sportsTime;
	}

	public void setSportsTime(String sportsTime) {
		this.sportsTime = sportsTime;
	}

	public String getPlanLocation() {
		return planLocation;
	}

	public void setPlanLocation(String planLocation) {
		this.planLocation = planLocation;
	}

	public String getPlanMsg() {
		return planMsg;
	}

	public void setPlanMsg(String planMsg) {
		this.planMsg = planMsg;
	}

	public Position getSportsPosition() {
		return sportsPosition;
	}

	/**
	 * The parameter is stored by reference, so a Position changed after this call also changes
	 * this plan's position.
	 */
	public void setSportsPosition(Position sportsPostion) {
		this.sportsPosition = sportsPostion;
	}

	public String getPlanType() {
		return planType;
	}

	public void setPlanType(String planType) {
		this.planType = planType;
	}
}
