/*
 * Holds a single comment: the author's id, name and avatar, the addressed user's id and name, the
 * text, and the creation time as a long. There are only getters and setters.
 */
package me.android.sportsland.bean;

/**
 * A comment on a show. toUserID equals userID when it answers nobody in particular.
 */
public class Comment {
    private String userID;
    private String userName;
    private String userImg;
    /**
     * Nothing here checks toUserID against userID. Code that shows a reply target has to compare
     * the two itself to see whether a specific person was answered.
     */
    private String toUserID;
    private String toUserName;
    private String commentContent;
    private long createdAt;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserImg() {
        return userImg;
    }

    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }

    public String getToUserID() {
        return toUserID;
    }

    public void setToUserID(String toUserID) {
        this.toUserID = toUserID;
    }

    public String getToUserName() {
        return toUserName;
    }

    public void setToUserName(String toUserName) {
        this.toUserName = toUserName;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }
}
