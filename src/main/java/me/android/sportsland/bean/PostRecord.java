/*
 * Holds one record's fields for sending: the user and post, the sport, start and end times as
 * text, the time taken, the distance, start and end coordinates and the timer picture. Each field
 * has a plain getter and setter. Nothing checks that the times, the time taken and the coordinates
 * agree with one another.
 */
package me.android.sportsland.bean;

/**
 * A timed sports record, sent as JSON.
 */
public class PostRecord {
    private String userID;
    private String postID;
    private String sportsType;
    /**
     * startTime and endTime are text, so their format is whatever the caller puts in; nothing here
     * parses or compares them.
     */
    private String startTime;
    private String endTime;
    /**
     * bytime is an int, so a time taken with a fractional part must be rounded or cut before it is
     * set.
     */
    private int bytime;
    /**
     * distance and the four coordinates are doubles that default to 0.0, so an unset point reads
     * as latitude 0, longitude 0 rather than as missing.
     */
    private double distance;
    private double startLatitude;
    private double startLongitude;
    private double endLatitude;
    private double endLongitude;
    private String timingImg;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getPostID() {
        return postID;
    }

    public void setPostID(String postID) {
        this.postID = postID;
    }

    public String getSportsType() {
        return sportsType;
    }

    public void setSportsType(String sportsType) {
        this.sportsType = sportsType;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getBytime() {
        return bytime;
    }

    public void setBytime(int bytime) {
        this.bytime = bytime;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public double getStartLatitude() {
        return startLatitude;
    }

    public void setStartLatitude(double startLatitude) {
        this.startLatitude = startLatitude;
    }

    public double getStartLongitude() {
        return startLongitude;
    }

    public void setStartLongitude(double startLongitude) {
        this.startLongitude = startLongitude;
    }

    public double getEndLatitude() {
        return endLatitude;
    }

    public void setEndLatitude(double endLatitude) {
        this.endLatitude = endLatitude;
    }

    public double getEndLongitude() {
        return endLongitude;
    }

    public void setEndLongitude(double endLongitude) {
        this.endLongitude = endLongitude;
    }

    public String getTimingImg() {
        return timingImg;
    }

    public void setTimingImg(String timingImg) {
        this.timingImg = timingImg;
    }
}
