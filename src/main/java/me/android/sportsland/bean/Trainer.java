/*
 * Holds one coach as plain fields with getters and setters and no logic. It keeps the user
 * account's ID, name, picture, sex and verify state, a separate trainer ID, name and picture, a
 * verify title, a prize text, the sports and a Position.
 */
package me.android.sportsland.bean;

/**
 * A coach. userVerify "normal" marks one not verified.
 */
public class Trainer {
    private String userID;
    private String userName;
    private String userImg;
    private String userSex;
    /**
     * userVerify is free text and null until set, so a check against "normal" should be written as
     * "normal".equals(userVerify) to handle null.
     */
    private String userVerify;
    /**
     * The trainer fields are kept apart from the user fields, so a coach can show a name and
     * picture that differ from its user account's.
     */
    private String trainerID;
    private String trainerName;
    private String trainerImg;
    private String verifyTitle;
    private String prizeDepict;
    /**
     * sportsType is a plain String array, stored and returned as the same reference; it may be
     * null or empty.
     */
    private String[] sportsType;
    /**
     * coordinate is null until set, so code must check it before reading its latitude and
     * longitude.
     */
    private Position coordinate;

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

    public String getUserVerify() {
        return userVerify;
    }

    public void setUserVerify(String userVerify) {
        this.userVerify = userVerify;
    }

    public String getTrainerID() {
        return trainerID;
    }

    public void setTrainerID(String trainerID) {
        this.trainerID = trainerID;
    }

    public String getTrainerName() {
        return trainerName;
    }

    public void setTrainerName(String trainerName) {
        this.trainerName = trainerName;
    }

    public String getTrainerImg() {
        return trainerImg;
    }

    public void setTrainerImg(String trainerImg) {
        this.trainerImg = trainerImg;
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

    public String[] getSportsType() {
        return sportsType;
    }

    public void setSportsType(String[] sportsType) {
        this.sportsType = sportsType;
    }

    public Position getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(Position coordinate) {
        this.coordinate = coordinate;
    }
}
