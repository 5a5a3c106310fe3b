package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

/**
 * Sends a planned time for a user's plan post. The static parse reports only the reply's code.
 */
public class PlanDateRequest extends SportslandStringRequest {

    public static String myURL = "/planDate";
    public static int METHOD = Method.POST;

    public PlanDateRequest(Response.Listener<String> listener, Response.ErrorListener errorListener, String... params) {
        super(METHOD, myURL, listener, errorListener, params);
    }

    /**
     * The keys are userID, postID and the planTime value.
     */
    @Override
    String[] getKeys() {
        return new String[]{
                "userID",
                "postID",
                "planTime"
        };
    }

    /**
     * Gives 0 when code is absent; callers compare the result with 200 themselves.
     */
    public static int parse(String json) {
        JSONObject dataJSONObject = JSON.parseObject(json);
        return dataJSONObject.getIntValue("code");

    }

}
