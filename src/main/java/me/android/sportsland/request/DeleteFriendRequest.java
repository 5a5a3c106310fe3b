/*
 * Posts a user ID and a relation ID to the delete-friend endpoint. parse returns the reply's
 * status code unchanged.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.Response;

public class DeleteFriendRequest extends SportslandStringRequest {

    public static String myURL = "/deleteFriend";
    public static int METHOD = Request.Method.POST;

    public DeleteFriendRequest(Response.Listener<String> listener, Response.ErrorListener errorListener, String... paramsInOrder){
        super(METHOD, myURL, listener, errorListener, paramsInOrder);
    }

    @Override
    String[] getKeys() {
        return new String[]{"userID","relationID"};
    }

    public static int parse(String jsonStr){
        JSONObject jsonObject = JSON.parseObject(jsonStr);
        // A missing "code" field reads as 0.
        int statusCode = jsonObject.getIntValue("code");
        return statusCode;
    }
}
