/*
 * Holds one day of a tour's plan as plain fields with a getter and setter each: the day's index, a
 * title, text and a list of picture strings.
 */
package me.android.sportsland.bean;

import java.util.List;

/**
 * One day of a hiking tour; day counts from 0.
 */
public class HikingArrangement {
    private int day;
    private String title;
    private String txt;
    /**
     * Stored and returned as the same list; null until setImg is called.
     */
    private List<String> img;

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public List<String> getImg() {
        return img;
    }

    public void setImg(List<String> img) {
        this.img = img;
    }
}
