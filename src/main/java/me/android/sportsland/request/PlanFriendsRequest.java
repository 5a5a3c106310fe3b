package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

/**
 * Posts a friendsList for a user's plan post. The static parse returns just the status code from
 * the reply.
 */
public class PlanFriendsRequest extends SportslandStringRequest {

    public static String myURL = "/planFriends";
    public static int METHOD = Method.POST;

    public PlanFriendsRequest(Response.Listener<String> listener, Response.ErrorListener errorListener, String... params) {
        super(METHOD, myURL, listener, errorListener, params);
    }

    /**
     * friendsList is one key; its format is whatever the caller puts in the matching param.
     */
    @Override
    String[] getKeys() {
        return new String[]{
                "userID",
                "postID",
                "friendsList"
        };
    }

    /**
     * 0 comes back when code is missing from the reply.
     */
    public static int parse(String json) {
        JSONObject dataJSONObject = JSON.parseObject(json);
        return dataJSONObject.getIntValue("code");
    }

}
