/*
 * Holds the sender's ID, the club's ID and the photo strings to add, each with a getter and setter
 * and no checks.
 */
package me.android.sportsland.bean;

import java.util.List;

/**
 * Photos added to a club's album, sent as JSON.
 */
public class PostClubPhoto {
    private String userID;
    private String clubID;
    /**
     * The list is stored as given, so an empty or null list passes through unchanged.
     */
    private List<String> photoList;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getClubID() {
        return clubID;
    }

    public void setClubID(String clubID) {
        this.clubID = clubID;
    }

    public List<String> getPhotoList() {
        return photoList;
    }

    public void setPhotoList(List<String> photoList) {
        this.photoList = photoList;
    }
}
