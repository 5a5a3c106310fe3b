/*
 * Stores an event's id and image URL as plain strings, with a simple getter and setter for each.
 */
package me.android.sportsland.bean;

/**
 * An event on the old discover page.
 */
public class FoundEvent {
    private String eventID;
    private String eventImg;

    public String getEventID() {
        return eventID;
    }

    public void setEventID(String eventID) {
        this.eventID = eventID;
    }

    public String getEventImg() {
        return eventImg;
    }

    public void setEventImg(String eventImg) {
        this.eventImg = eventImg;
    }
}
