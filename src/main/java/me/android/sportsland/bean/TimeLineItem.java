/*
 * Holds one timeline entry as plain fields with getters and setters and no logic. Besides the
 * poster (a UserInfoOfSL or a Club), text, date, city, pictures and counters, it has one field for
 * each kind of content it can carry: a Course, a Plan, a FoundEquip, a FoundTip or a Trainer. A
 * reader must check type to know which of these is filled. Nothing here keeps likeCount and
 * commentCount in step with the like and commentList lists.
 */
package me.android.sportsland.bean;

import java.util.List;

/**
 * A post of a timeline (or a notice about one). type says what it carries: a message with pictures,
 * a course, a club, a plan, a piece of equipment, a tip or a coach. valid is false for a post that is gone.
 */
public class TimeLineItem {
    private String timeLineID;
    /**
     * The class never reads type. Each content field that was not set stays null, so reading a
     * field that does not match type gives null.
     */
    private String type;
    /**
     * noticeType sits beside type, so one class serves both a post and a notice about a post; it
     * is null on an entry where it was not set.
     */
    private String noticeType;
    private UserInfoOfSL userInfo;
    private Club clubInfo;
    private String msg;
    /**
     * comment is a single string, kept apart from commentList, which holds IndexCommentV6 entries.
     */
    private String comment;
    private String theme;
    private String date;
    private String city;
    private List<String> showList;
    /**
     * The counts start at 0 and are set on their own, so likeCount need not equal like.size(), nor
     * commentCount commentList.size().
     */
    private int likeCount;
    private int commentCount;
    private boolean isLike;
    /**
     * myTimeLine and valid are booleans that default to false, so an entry built without a call to
     * setValid(true) counts as gone.
     */
    private boolean myTimeLine;
    private boolean valid;
    /**
     * The lists are stored and returned by reference, not copied, and stay null until set, so code
     * reading them needs a null check.
     */
    private List<IndexLikeV6> like;
    private List<IndexCommentV6> commentList;
    /**
     * Unlike planInfo and the other content fields, course has no Info suffix, so its accessors
     * are getCourse and setCourse.
     */
    private Course course;
    private Plan planInfo;
    private FoundEquip equipInfo;
    private FoundTip tipsInfo;
    private Trainer trainerInfo;

    public String getTimeLineID() {
        return timeLineID;
    }

    public void setTimeLineID(String timeLineID) {
        this.timeLineID = timeLineID;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNoticeType() {
        return noticeType;
    }

    public void setNoticeType(String noticeType) {
        this.noticeType = noticeType;
    }

    public UserInfoOfSL getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoOfSL userInfo) {
        this.userInfo = userInfo;
    }

    public Club getClubInfo() {
        return clubInfo;
    }

    public void setClubInfo(Club clubInfo) {
        this.clubInfo = clubInfo;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public List<String> getShowList() {
        return showList;
    }

    public void setShowList(List<String> showList) {
        this.showList = showList;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public boolean isLike() {
        return isLike;
    }

    public void setIsLike(boolean isLike) {
        this.isLike = isLike;
    }

    public boolean isMyTimeLine() {
        return myTimeLine;
    }

    public void setMyTimeLine(boolean myTimeLine) {
        this.myTimeLine = myTimeLine;
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public List<IndexLikeV6> getLike() {
        return like;
    }

    public void setLike(List<IndexLikeV6> like) {
        this.like = like;
    }

    public List<IndexCommentV6> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<IndexCommentV6> commentList) {
        this.commentList = commentList;
    }

    public Course getCourse() {
        return course;
    }

    public void setCourse(Course course) {
        this.course = course;
    }

    public Plan getPlanInfo() {
        return planInfo;
    }

    public void setPlanInfo(Plan planInfo) {
        this.planInfo = planInfo;
    }

    public FoundEquip getEquipInfo() {
        return equipInfo;
    }

    public void setEquipInfo(FoundEquip equipInfo) {
        this.equipInfo = equipInfo;
    }

    public FoundTip getTipsInfo() {
        return tipsInfo;
    }

    public void setTipsInfo(FoundTip tipsInfo) {
        this.tipsInfo = tipsInfo;
    }

    public Trainer getTrainerInfo() {
        return trainerInfo;
    }

    public void setTrainerInfo(Trainer trainerInfo) {
        this.trainerInfo = trainerInfo;
    }
}
