/*
 * Holds one user's ID, name, avatar and verification flag as plain fields with getters and
 * setters.
 */
package me.android.sportsland.bean;

/**
 * A user who liked a post.
 */
public class IndexLikeV6 {
    private String userID;
    private String userName;
    private String userImg;
    /**
     * isVerify() and setIsVerify() map to different JavaBeans property names, verify and isVerify;
     * the flag is false until set.
     */
    private boolean isVerify;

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

    public boolean isVerify() {
        return isVerify;
    }

    public void setIsVerify(boolean isVerify) {
        this.isVerify = isVerify;
    }
}
