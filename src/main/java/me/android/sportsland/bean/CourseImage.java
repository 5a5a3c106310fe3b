/*
 * Stores one course picture's URL and caption text, each with a plain getter and setter.
 */
package me.android.sportsland.bean;

/**
 * A picture of a course with its caption.
 */
public class CourseImage {
    private String imgUrl;
    private String imgTxt;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getImgTxt() {
        return imgTxt;
    }

    public void setImgTxt(String imgTxt) {
        this.imgTxt = imgTxt;
    }
}
