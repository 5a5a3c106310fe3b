/*
 * Holds one banner as string fields with getters and setters and no logic. Whether eventID or url
 * matters depends on type, which the class itself never reads.
 */
package me.android.sportsland.bean;

/**
 * An event banner. type "0": a supply event opened by eventID; "1": a web page at url.
 */
public class IndexEvent {
    private String eventID;
    /**
     * type is a String, so comparisons must use string values such as "0" and "1", not ints.
     */
    private String type;
    private String eventTitle;
    private String eventImg;
    private String eventBrief;
    private String url;
    /**
     * shareImg and shareUrl are separate from eventImg and url, so the picture and link used when
     * sharing can differ from those shown.
     */
    private String shareImg;
    private String shareUrl;

    public String getEventID() {
        return eventID;
    }

    public void setEventID(String eventID) {
        this.eventID = eventID;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getEventTitle() {
        return eventTitle;
    }

    public void setEventTitle(String eventTitle) {
        this.eventTitle = eventTitle;
    }

    public String getEventImg() {
        return eventImg;
    }

    public void setEventImg(String eventImg) {
        this.eventImg = eventImg;
    }

    public String getEventBrief() {
        return eventBrief;
    }

    public void setEventBrief(String eventBrief) {
        this.eventBrief = eventBrief;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getShareImg() {
        return shareImg;
    }

    public void setShareImg(String shareImg) {
        this.shareImg = shareImg;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
