/*
 * Holds one show's data as plain fields with a getter and setter for each, so a JSON mapper or
 * screen code can fill and read it. No method checks or derives anything. A show links to its
 * author through a UserInfoOfSL, to its plan through a Plan, and to its comments through a list.
 */
package me.android.sportsland.bean;

import java.util.List;

/**
 * A show (a picture with a message) posted to a plan. code is not sent in the data: the request sets
 * it from the reply (200, or 403 for a show that is gone).
 */
public class FoundShow {
    /**
     * Starts at 0, the int default, until setCode is called, so a 0 here means the status was
     * never set, not that the reply carried it.
     */
    private int code;
    private String showID;
    private String postID;
    private String showImg;
    private String showMsg;
    private int likeCount;
    private int commentCount;
    /**
     * The getter isLike() and the setter setIsLike() carry different JavaBeans property names,
     * like and isLike, so a mapper that goes by accessor names may use one key when writing and
     * another when reading.
     */
    private boolean isLike;
    private UserInfoOfSL userInfo;
    private Plan planInfo;
    private List<Comment> comments;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getShowID() {
        return showID;
    }

    public void setShowID(String showID) {
        this.showID = showID;
    }

    public String getPostID() {
        return postID;
    }

    public void setPostID(String postID) {
        this.postID = postID;
    }

    public String getShowImg() {
        return showImg;
    }

    public void setShowImg(String showImg) {
        this.showImg = showImg;
    }

    public String getShowMsg() {
        return showMsg;
    }

    public void setShowMsg(String showMsg) {
        this.showMsg = showMsg;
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

    public UserInfoOfSL getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoOfSL userInfo) {
        this.userInfo = userInfo;
    }

    public Plan getPlanInfo() {
        return planInfo;
    }

    public void setPlanInfo(Plan planInfo) {
        this.planInfo = planInfo;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it change this show; it
     * is null until setComments is called.
     */
    public List<Comment> getComments() {
        return comments;
    }

    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }
}
