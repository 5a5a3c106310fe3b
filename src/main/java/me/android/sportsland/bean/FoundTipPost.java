package me.android.sportsland.bean;

import java.util.List;

/**
 * Query for a page of tips with the given tags, sent as JSON.
 */
public class FoundTipPost {
    private String userID;
    private String pageNumber;
    private List<String> tags;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(String pageNumber) {
        this.pageNumber = pageNumber;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }
}
