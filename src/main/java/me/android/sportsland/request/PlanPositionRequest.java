package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

/**
 * Sends a latitude and longitude for a user's plan post. The static parse returns only the code.
 */
public class PlanPositionRequest extends SportslandStringRequest {

    public static String myURL = "/planPosition";
    public static int METHOD = Method.POST;

    public PlanPositionRequest(Response.Listener<String> listener, Response.ErrorListener errorListener, String... params) {
        super(METHOD, myURL, listener, errorListener, params);
    }

    /**
     * The trailing comma after planLongitude adds no element, so four keys are sent.
     */
    @Override
    String[] getKeys() {
        return new String[]{
                "userID",
                "postID",
                "planLatitude",
                "planLongitude",
        };
    }

    /**
     * A missing code reads as 0, so it never equals 200.
     */
    public static int parse(String json) {
        JSONObject dataJSONObject = JSON.parseObject(json);
        return dataJSONObject.getIntValue("code");
    }

}
