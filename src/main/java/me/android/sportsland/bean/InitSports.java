package me.android.sportsland.bean;

import java.util.List;

/**
 * A user's sports items, sent as JSON when they are first chosen or changed.
 */
public class InitSports {
    private String userID;
    private String userName;
    private String userImg;
    private String userSex;
    private String userCity;
    private List<String> sportsItem;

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

    public String getUserCity() {
        return userCity;
    }

    public void setUserCity(String userCity) {
        this.userCity = userCity;
    }

    public List<String> getSportsItem() {
        return sportsItem;
    }

    public void setSportsItem(List<String> sportsItem) {
        this.sportsItem = sportsItem;
    }
}
