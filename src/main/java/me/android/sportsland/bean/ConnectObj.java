package me.android.sportsland.bean;

import me.android.sportsland.MainActivity;

/**
 * What a connection to the chat service needs: the token, the activity and the user's id.
 */
public class ConnectObj {
    private String token;
    private MainActivity context;
    private String userID;

    public ConnectObj(String token, MainActivity context, String userID) {
        this.token = token;
        this.context = context;
        this.userID = userID;
    }

    public String getToken() {
        return token;
    }

    public MainActivity getContext() {
        return context;
    }

    public String getUserID() {
        return userID;
    }
}
