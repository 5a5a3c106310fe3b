/*
 * Carries one club's data as plain fields with getters and setters, plus one derived accessor that
 * parses the image address into an android Uri. No accessor validates or copies its argument. No
 * field is kept in step with another: the boolean audit and the String isAudit, and the several
 * verification fields, are each set on their own. Booleans default to false and numbers to 0 when
 * a setter is never called. Nested Position and UserInfo objects are stored by reference, exactly
 * as given.
 */
package me.android.sportsland.bean;

import android.net.Uri;

import java.util.List;

public class Club {
    /*
    一、俱乐部数据结构
    俱乐部属性    JSON字段    数据类型        备注
    俱乐部名        clubName        String
    俱乐部ID        clubID        String
    俱乐部头像        clubImg        String
    背景图        bgImg        String
    用户是否可加入    applyState        boolean
    俱乐部地址        clubAddress        String
    俱乐部简介        clubBrief        String
    俱乐部活跃成员列表    omitUser        Array


    二、俱乐部属性详细解释
    1、俱乐部头像
    string 图片url地址

     */
    private String clubName;
    /**
     * Separate from _id below. Both are plain strings, and neither is filled from the other.
     */
    private String clubID;
    private String clubImg;
    private String bgImg;
    private String clubAddress;
    private String clubBrief;
    /**
     * An int here, while ClubSettingInfo keeps the club type as a String, so values need
     * converting when moved between the two.
     */
    private int clubType;
    private boolean cellCheck;
    private String clubVerifyType;
    private String certInfo;
    private String clubCert;
    private String clubVerify;
    private String _id;
    /**
     * Read through isAudit(), while the String field isAudit below is read through getIsAudit().
     * The two accessor names look alike but return different fields of different types.
     */
    private boolean audit;
    private String isAudit;
    private boolean isClubUser;
    private UserInfo createdBy;
    private String createdAt;
    private Position clubPosition;
    private List<UserInfo> omitUser;
    /**
     * Both counts are long and default to 0, so a club whose limit was never set reads a limit of
     * 0.
     */
    private long userCount;
    private long countLimit;
    private boolean clubIsVerify;
    private boolean applyState;
    private int courseCount;
    private int planCount;
    /**
     * All three flags default to false. They are set through setIsJoin, setIsCreator and
     * setIsCreated, whose names keep the is prefix.
     */
    private boolean isJoin;
    private boolean isCreator;
    private boolean isCreated;
    private int clubLevel;

    /**
     * Set independently of clubIsVerify, clubVerify and clubVerifyType; changing one leaves the
     * others as they were.
     */
    private boolean doVerify;

    public boolean isClubIsVerify() {
        return clubIsVerify;
    }

    public void setClubIsVerify(boolean clubIsVerify) {
        this.clubIsVerify = clubIsVerify;
    }

    public boolean isApplyState() {
        return applyState;
    }

    public void setApplyState(boolean applyState) {
        this.applyState = applyState;
    }

    public String getBgImg() {
        return bgImg;
    }

    public void setBgImg(String bgImg) {
        this.bgImg = bgImg;
    }

    public boolean isDoVerify() {
        return doVerify;
    }

    public void setDoVerify(boolean doVerify) {
        this.doVerify = doVerify;
    }

    public int getCourseCount() {
        return courseCount;
    }

    public void setCourseCount(int courseCount) {
        this.courseCount = courseCount;
    }

    public int getPlanCount() {
        return planCount;
    }

    public void setPlanCount(int planCount) {
        this.planCount = planCount;
    }

    public boolean isJoin() {
        return isJoin;
    }

    public void setIsJoin(boolean join) {
        isJoin = join;
    }

    public boolean isCreator() {
        return isCreator;
    }

    public void setIsCreator(boolean creator) {
        isCreator = creator;
    }

    public String getClubVerifyType() {
        return clubVerifyType;
    }

    public void setClubVerifyType(String clubVerifyType) {
        this.clubVerifyType = clubVerifyType;
    }

    public boolean isCellCheck() {
        return cellCheck;
    }

    public void setCellCheck(boolean cellCheck) {
        this.cellCheck = cellCheck;
    }

    public String getClubVerify() {
        return clubVerify;
    }

    public void setClubVerify(String clubVerify) {
        this.clubVerify = clubVerify;
    }

    public String getCertInfo() {
        return certInfo;
    }

    public void setCertInfo(String certInfo) {
        this.certInfo = certInfo;
    }

    public String getClubCert() {
        return clubCert;
    }

    public void setClubCert(String clubCert) {
        this.clubCert = clubCert;
    }

    public boolean isClubUser() {
        return isClubUser;
    }

    public void setIsClubUser(boolean clubUser) {
        isClubUser = clubUser;
    }

    public boolean isAudit() {
        return audit;
    }

    public void setAudit(boolean audit) {
        this.audit = audit;
    }

    public String getIsAudit() {
        return isAudit;
    }

    public void setIsAudit(String isAudit) {
        this.isAudit = isAudit;
    }

    public UserInfo getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(UserInfo createdBy) {
        this.createdBy = createdBy;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getClubAddress() {
        return clubAddress;
    }

    public void setClubAddress(String clubAddress) {
        this.clubAddress = clubAddress;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public int getClubLevel() {
        return clubLevel;
    }

    public void setClubLevel(int clubLevel) {
        this.clubLevel = clubLevel;
    }

    public Position getClubPosition() {
        return clubPosition;
    }

    public void setClubPosition(Position clubPosition) {
        this.clubPosition = clubPosition;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this club.
     */
    public List<UserInfo> getOmitUser() {
        return omitUser;
    }

    public void setOmitUser(List<UserInfo> omitUser) {
        this.omitUser = omitUser;
    }

    public long getUserCount() {
        return userCount;
    }

    public void setUserCount(long userCount) {
        this.userCount = userCount;
    }

    public long getCountLimit() {
        return countLimit;
    }

    public void setCountLimit(long countLimit) {
        this.countLimit = countLimit;
    }

    public boolean isCreated() {
        return isCreated;
    }

    public void setIsCreated(boolean isCreated) {
        this.isCreated = isCreated;
    }

    public String getClubImg() {
        return clubImg;
    }

    /**
     * Parses clubImg afresh on each call, so no Uri is cached. If clubImg is still null, Uri.parse
     * throws a NullPointerException.
     */
    public Uri getClubImgUri() {
        return Uri.parse(clubImg);
    }

    public void setClubImg(String clubImg) {
        this.clubImg = clubImg;
    }

    public String getClubName() {
        return clubName;
    }

    public void setClubName(String clubName) {
        this.clubName = clubName;
    }

    public String getClubID() {
        return clubID;
    }

    public void setClubID(String clubID) {
        this.clubID = clubID;
    }

    public int getClubType() {
        return clubType;
    }

    public void setClubType(int clubType) {
        this.clubType = clubType;
    }

    public String getClubBrief() {
        return clubBrief;
    }

    public void setClubBrief(String clubBrief) {
        this.clubBrief = clubBrief;
    }
}
