/*
 * Holds the server's reply to a third-party sign-in: the user's id, name, avatar URL and sex as
 * strings, plus four flags, newUser, infoFix, phoneBind and verify. The class only has getters and
 * setters, and nothing in it checks or combines the flags, so deciding the next step after sign-in
 * is up to the callers that read them. String fields that are not set stay null, and flags that
 * are not set stay false.
 */
package me.android.sportsland.bean;

/**
 * Answer to a third-party sign-in: who the user is and what is still to be set up.
 */
public class ClientLogin {
    private String userID;
    private String userName;
    private String userImg;
    private String userSex;
    private boolean newUser;
    private boolean infoFix;
    private boolean phoneBind;
    private boolean verify;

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

    public String getUserSex() {
        return userSex;
    }

    public void setUserSex(String userSex) {
        this.userSex = userSex;
    }

    public boolean isNewUser() {
        return newUser;
    }

    public void setNewUser(boolean newUser) {
        this.newUser = newUser;
    }

    public boolean isInfoFix() {
        return infoFix;
    }

    public void setInfoFix(boolean infoFix) {
        this.infoFix = infoFix;
    }

    public boolean isPhoneBind() {
        return phoneBind;
    }

    public void setPhoneBind(boolean phoneBind) {
        this.phoneBind = phoneBind;
    }

    public boolean isVerify() {
        return verify;
    }

    public void setVerify(boolean verify) {
        this.verify = verify;
    }
}
