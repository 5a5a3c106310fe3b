package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.Response;

// 邀请好友加入活动
public class InviteToPersonalPlanRequest extends SportslandStringRequest {

    public static String myURL = "/planFriends";
    public static int METHOD = Request.Method.POST;

    public InviteToPersonalPlanRequest(Response.Listener<String> listener
            , Response.ErrorListener errorListener, String... mValues) {
        super(METHOD, myURL, listener, errorListener, mValues);
    }

    @Override
    String[] getKeys() {
        String[] keys ={"userID","friendID","postID"};
        return keys;
    }

    /**
     * Replaces the starting value with whatever code the server sent. A missing "code" field reads
     * as 0.
     */
    public static int parse(String response){
        int code = -1;
        JSONObject responseJSON = JSON.parseObject(response);
        code = responseJSON.getIntValue("code");
        return code;
    }
}
