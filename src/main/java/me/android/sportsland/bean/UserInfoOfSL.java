/*
 * Serves the personal home page, player search results and club member lists with one class.
 * Nearly every field is read and written through a plain getter and setter. getUserName is the one
 * getter with logic: it substitutes a fixed placeholder when the name is missing. Because several
 * screens share the class, any field a given source does not fill keeps its default: null for
 * objects and strings, false for booleans, 0 for ints.
 */
package me.android.sportsland.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 这里是个人首页的用户数据  兼用 搜索种玩家的数据结构  附加俱乐部的数据结构（领队和参与数）
 */
public class UserInfoOfSL {
    //个人简历的俱乐部信息
    private ArrayList<Club> clubInfo;//俱乐部参与情况（加入，创立，领队）
    private String userName;
    private String userSex;
    /**
     * userLevel, userExp and levExp are separate ints with no relation enforced here. Nothing in
     * this class derives the level from experience.
     */
    private int userLevel;
    private String userTitle;
    private String userImg;
    /**
     * General position of the user, distinct from nowPosition, which is used on the club map.
     * Setting one never changes the other.
     */
    private Position coordinate;
    private ArrayList<String> sportsItem;
    private int userExp;
    private int levExp;
    /**
     * friendCount and clubCount are stored counts, not sizes of any list in this object. For
     * example, clubCount can be 3 while clubInfo is null.
     */
    private int friendCount;
    private int clubCount;
    /**
     * A boolean friendship flag. friendState and joinState below are strings, and no code here
     * keeps these consistent with each other.
     */
    private boolean isFriend;
    private String relation;//本人与用户的关系    CREATOR / JOINED / CHAT
    //点赞俱乐部返回参数
    private String friendState;
    private String joinState;
    private String planState;//约课的状态
    private boolean isCreator;//本人是否是创立者
    /**
     * Stored as raw text, with no date parsing or format check.
     */
    private String lastTime;//最近一次上线时间
    private String userID;
    private boolean isShow;//是否在签到榜
    private boolean isCheckIn;//本人是否在签到区
    private boolean isShare;//是否分享到个人活动（普通俱乐部活动推送）
    private List<FoundShow> showList;
    private boolean planClose;//签到活动是否结束

    /**
     * Raw text, like lastTime. Any time arithmetic must parse it elsewhere.
     */
    private String checkInTime;

    private Position nowPosition;//在俱乐部地图上需要显示不同坐标

    /**
     * Kept apart from showList and not derived from its size. A showCount of 5 with a two-item
     * showList is possible.
     */
    private int showCount;
    private String prizeDepict;//身份类型（认证教练、锦标霸主）
    private String verifyTitle;//认证标题
    private boolean isVerify;//认证
    private String recordID;
    /**
     * The rating is text rather than a number, so sorting or averaging needs parsing first.
     */
    private String userRating;
    private String ratingMsg;
    private String userVerify;
    private boolean cellCheck;
    private String userCity;

    /**
     * The boolean pairs in this class use isX() getters with setIsX(...) setters. This holds for
     * isVerify, isCheckIn, isShow, isShare, isCreator and isFriend.
     */
    public boolean isVerify() {
        return isVerify;
    }

    public void setIsVerify(boolean verify) {
        isVerify = verify;
    }

    public String getVerifyTitle() {
        return verifyTitle;
    }

    public void setVerifyTitle(String verifyTitle) {
        this.verifyTitle = verifyTitle;
    }

    public String getPrizeDepict() {
        return prizeDepict;
    }

    public void setPrizeDepict(String prizeDepict) {
        this.prizeDepict = prizeDepict;
    }

    public String getUserCity() {
        return userCity;
    }

    public void setUserCity(String userCity) {
        this.userCity = userCity;
    }

    public boolean isCellCheck() {
        return cellCheck;
    }

    public void setCellCheck(boolean cellCheck) {
        this.cellCheck = cellCheck;
    }

    public String getUserVerify() {
        return userVerify;
    }

    public void setUserVerify(String userVerify) {
        this.userVerify = userVerify;
    }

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

    public Position getNowPosition() {
        return nowPosition;
    }

    public void setNowPosition(Position nowPosition) {
        this.nowPosition = nowPosition;
    }

    public List<FoundShow> getShowList() {
        return showList;
    }

    public void setShowList(List<FoundShow> showList) {
        this.showList = showList;
    }

    public boolean isCheckIn() {
        return isCheckIn;
    }

    public void setIsCheckIn(boolean checkIn) {
        isCheckIn = checkIn;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setIsShow(boolean show) {
        isShow = show;
    }

    public boolean isShare() {
        return isShare;
    }

    public void setIsShare(boolean share) {
        isShare = share;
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

    public void setIsCreator(boolean creator) {
        isCreator = creator;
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

    /**
     * TextUtils.isEmpty is true for both null and "", so this never returns null or an empty
     * string. For example, after setUserName("") it returns the placeholder text, while after
     * setUserName("Li") it returns "Li".
     */
    public String getUserName() {
        return TextUtils.isEmpty(userName) ? "尚未填写用户名" : userName;
    }

    /**
     * Stores the raw value without the fallback. A null or "" set here still reads back as the
     * placeholder through getUserName.
     */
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

    public void setIsFriend(boolean friend) {
        isFriend = friend;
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
     * Returns the stored ArrayList itself, so callers that add or remove clubs change this object.
     */
    public ArrayList<Club> getClubInfo() {
        return clubInfo;
    }

    public void setClubInfo(ArrayList<Club> clubInfo) {
        this.clubInfo = clubInfo;
    }

    /**
     * Also returns the stored list, so changes through it affect this user's sports items.
     */
    public ArrayList<String> getSportsItem() {
        return sportsItem;
    }

    public void setSportsItem(ArrayList<String> sportsItem) {
        this.sportsItem = sportsItem;
    }
}
