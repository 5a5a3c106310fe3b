/*
 * Stores one club album upload: the uploader's name and avatar, the date as text, and the list of
 * photo URLs. There are only getters and setters, and the photo list is kept as passed in.
 */
package me.android.sportsland.bean;

import java.util.List;

/**
 * One upload to a club's album: who added it, when, and its photo URLs.
 */
public class ClubAlbum {
    private String userName;
    private String userImg;
    private String addDate;
    private List<String> photoList;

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

    public String getAddDate() {
        return addDate;
    }

    public void setAddDate(String addDate) {
        this.addDate = addDate;
    }

    public List<String> getPhotoList() {
        return photoList;
    }

    public void setPhotoList(List<String> photoList) {
        this.photoList = photoList;
    }
}
