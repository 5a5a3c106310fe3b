/*
 * Holds one user's profile, social counts, positions, club and sport lists, score records and
 * plan, join and check-in flags as plain mutable fields. Each field has one getter and one setter
 * that read or assign it directly, with no validation, derived values or links between fields. The
 * type can be filled field by field and read back in any order.
 */
package me.android.sportsland.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * No constructor is declared, so Java supplies a no-argument one. Every String, list and object
 * field starts as null, every int as 0 and every boolean as false until its setter runs.
 */
public class UserInfo {
	private String userID;
	private String userTitle;
	/**
	 * The two counts are stored on their own. Nothing here keeps clubCount equal to the size of
	 * clubInfo, so callers must set each one.
	 */
	private int friendCount;
	private int clubCount;
	private String userName;
	private String userSex;
	private boolean isFriend;
	private int userLevel;
	private String userImg;
	/**
	 * coordinate and nowPosition are two independent Position references. Setting one leaves the
	 * other unchanged.
	 */
	private Position coordinate;
	private int levExp;
	private int userExp;
	/**
	 * Both lists are declared as the concrete ArrayList type, so setClubInfo and setSportsItem
	 * accept only that type, not any List.
	 */
	private ArrayList<Club> clubInfo;
	private ArrayList<String> sportsItem;
	/**
	 * Times are kept as raw strings. This class never parses or compares them, so their format is
	 * whatever the caller stores.
	 */
	private String lastTime;
	private boolean isCreator;
	private String planState;
	private String joinState;
	private String friendState;
	private String relation;
	private boolean isShare;
	private boolean isShow;
	private boolean isCheckIn;
	/**
	 * showList is not tied to showCount. Replacing the list does not update the count, and the
	 * count does not update the list.
	 */
	private List<FoundShow> showList;
	/**
	 * scoreInfo and thisScoreInfo are separate references to ScoreInfo. A caller that wants both
	 * filled must set each one.
	 */
	private ScoreInfo scoreInfo;
	private Position nowPosition;
	private boolean isRecord;
	private boolean planClose;
	private String checkInTime;
	private ScoreInfo thisScoreInfo ;
	private int showCount;
	private String recordID;
	private String userRating;
	private String ratingMsg ;
	public String getRatingMsg() {
		return ratingMsg;
	}
	public void setRatingMsg(String ratingMsg) {
		this.ratingMsg = ratingMsg;
	}
	public String getUserRating() {
		return userRating;
	}
	public void setUserRating(String userRating) {
		this.userRating = userRating;
	}
	public String getRecordID() {
		return recordID;
	}
	public void setRecordID(String recordID) {
		this.recordID = recordID;
	}
	public int getShowCount() {
		return showCount;
	}
	public void setShowCount(int showCount) {
		this.showCount = showCount;
	}
	public ScoreInfo getThisScoreInfo() {
		return thisScoreInfo;
	}
	public void setThisScoreInfo(ScoreInfo thisScoreInfo) {
		this.thisScoreInfo = thisScoreInfo;
	}
	public String getCheckInTime() {
		return checkInTime;
	}
	public void setCheckInTime(String checkInTime) {
		this.checkInTime = checkInTime;
	}
	public boolean isPlanClose() {
		return planClose;
	}
	public void setPlanClose(boolean planClose) {
		this.planClose = planClose;
	}
	public boolean isRecord() {
		return isRecord;
	}
	public void setIsRecord(boolean isRecord) {
		this.isRecord = isRecord;
	}
	public Position getNowPosition() {
		return nowPosition;
	}
	public void setNowPosition(Position nowPosition) {
		this.nowPosition = nowPosition;
	}
	public ScoreInfo getScoreInfo() {
		return scoreInfo;
	}
	public void setScoreInfo(ScoreInfo scoreInfo) {
		this.scoreInfo = scoreInfo;
	}
	public List<FoundShow> getShowList() {
		return showList;
	}
	/**
	 * Only the reference is stored. The caller and this object share the same list, so a later
	 * change through either one is visible to the other.
	 */
	public void setShowList(List<FoundShow> showList) {
		this.showList = showList;
	}
	public boolean isCheckIn() {
		return isCheckIn;
	}
	public void setIsCheckIn(boolean isCheckIn) {
		this.isCheckIn = isCheckIn;
	}
	public boolean isShow() {
		return isShow;
	}
	public void setIsShow(boolean isShow) {
		this.isShow = isShow;
	}
	public boolean isShare() {
		return isShare;
	}
	public void setIsShare(boolean isShare) {
		this.isShare = isShare;
	}
	public String getRelation() {
		return relation;
	}
	public void setRelation(String relation) {
		this.relation = relation;
	}
	public String getFriendState() {
		return friendState;
	}
	public void setFriendState(String friendState) {
		this.friendState = friendState;
	}
	public String getJoinState() {
		return joinState;
	}
	public void setJoinState(String joinState) {
		this.joinState = joinState;
	}
	public String getPlanState() {
		return planState;
	}
	public void setPlanState(String planState) {
		this.planState = planState;
	}
	public boolean isCreator() {
		return isCreator;
	}
	public void setIsCreator(boolean isCreator) {
		this.isCreator = isCreator;
	}
	public String getLastTime() {
		return lastTime;
	}
	public void setLastTime(String lastTime) {
		this.lastTime = lastTime;
	}
	public String getUserID() {
		return userID;
	}
	public void setUserID(String userID) {
		this.userID = userID;
	}
	public String getUserTitle() {
		return userTitle;
	}
	public void setUserTitle(String userTitle) {
		this.userTitle = userTitle;
	}
	public int getFriendCount() {
		return friendCount;
	}
	public void setFriendCount(int friendCount) {
		this.friendCount = friendCount;
	}
	public int getClubCount() {
		return clubCount;
	}
	public void setClubCount(int clubCount) {
		this.clubCount = clubCount;
	}
	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserSex() {
		return userSex;
	}

	public void setUserSex(String userSex) {
		this.userSex = userSex;
	}

	public boolean isFriend() {
		return isFriend;
	}

	public void setIsFriend(boolean isFriend) {
		this.isFriend = isFriend;
	}

	public int getUserLevel() {
		return userLevel;
	}

	public void setUserLevel(int userLevel) {
		this.userLevel = userLevel;
	}

	public String getUserImg() {
		return userImg;
	}

	public void setUserImg(String userImg) {
		this.userImg = userImg;
	}

	public Position getCoordinate() {
		return coordinate;
	}

	public void setCoordinate(Position coordinate) {
		this.coordinate = coordinate;
	}

	/**
	 * levExp and userExp are independent ints with no bounds, and nothing checks one against the
	 * other or against userLevel.
	 */
	public int getLevExp() {
		return levExp;
	}

	public void setLevExp(int levExp) {
		this.levExp = levExp;
	}

	public int getUserExp() {
		return userExp;
	}

	public void setUserExp(int userExp) {
		this.userExp = userExp;
	}

	/**
	 * Returns the stored list itself, not a copy. Adding or removing clubs through the result
	 * changes this object's state directly.
	 */
	public ArrayList<Club> getClubInfo() {
		return clubInfo;
	}

	public void setClubInfo(ArrayList<Club> clubInfo) {
		this.clubInfo = clubInfo;
	}

	public ArrayList<String> getSportsItem() {
		return sportsItem;
	}

	public void setSportsItem(ArrayList<String> sportsItem) {
		this.sportsItem = sportsItem;
	}

}
