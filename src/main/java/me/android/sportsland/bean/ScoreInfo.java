/*
 * Holds a time taken, a distance and a timer picture, with getters and setters. The same three
 * fields, with the same types, also appear in PostRecord.
 */
package me.android.sportsland.bean;

/**
 * A user's timed result: seconds, distance and the picture of the timer.
 */
public class ScoreInfo {
    /**
     * An int that defaults to 0 until setBytime is called.
     */
    private int bytime;
    private double distance;
    private String timingImg;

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

    public String getTimingImg() {
        return timingImg;
    }

    public void setTimingImg(String timingImg) {
        this.timingImg = timingImg;
    }
}
