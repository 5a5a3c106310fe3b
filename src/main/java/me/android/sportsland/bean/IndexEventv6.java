/*
 * Holds one banner as six string fields with getters and setters and no logic.
 */
package me.android.sportsland.bean;

/**
 * An event banner of the discover page, opened as a web page.
 */
public class IndexEventv6 {
    private String eventName;
    private String eventBrief;
    /**
     * topImg is the only picture shown, apart from shareImg. No field here holds an event ID or a
     * type, so the banner carries only a link to open.
     */
    private String topImg;
    private String url;
    /**
     * The share fields are kept apart from topImg and url, so what is shared can differ from what
     * is shown.
     */
    private String shareImg;
    private String shareUrl;

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getEventBrief() {
        return eventBrief;
    }

    public void setEventBrief(String eventBrief) {
        this.eventBrief = eventBrief;
    }

    public String getTopImg() {
        return topImg;
    }

    public void setTopImg(String topImg) {
        this.topImg = topImg;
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
