package me.android.sportsland.bean;

import java.util.List;

/**
 * A post to the timeline, sent as JSON: who posts it (a user, or a club when clubID is set), the
 * URLs of its uploaded pictures, the address and the message. fastjson reads it through the getters.
 */
public class PostTimeLineObj {
    private String userID;
    private String clubID;
    private List<String> urlList;
    private String address;
    private String postMsg;

    public PostTimeLineObj(String userID, String clubID, List<String> urlList, String address, String postMsg) {
        this.userID = userID;
        this.clubID = clubID;
        this.urlList = urlList;
        this.address = address;
        this.postMsg = postMsg;
    }

    public String getUserID() {
        return userID;
    }

    public String getClubID() {
        return clubID;
    }

    public List<String> getUrlList() {
        return urlList;
    }

    public String getAddress() {
        return address;
    }

    public String getPostMsg() {
        return postMsg;
    }
}
