/*
 * Holds one topic as six string fields with getters and setters and no logic: a picture and a link
 * to show, and a separate picture, title, brief and link for sharing.
 */
package me.android.sportsland.bean;

/**
 * A topic of the discover page, opened as a web page.
 */
public class IndexTopicv6 {
    private String topImg;
    private String url;
    private String shareImg;
    /**
     * Unlike IndexEventv6, a topic has its own share title and brief, but no name or brief for
     * display.
     */
    private String shareTitle;
    private String shareBrief;
    private String shareUrl;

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

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareBrief() {
        return shareBrief;
    }

    public void setShareBrief(String shareBrief) {
        this.shareBrief = shareBrief;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
