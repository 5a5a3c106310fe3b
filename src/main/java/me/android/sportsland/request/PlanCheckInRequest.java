package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

/**
 * Checks a user in to a plan post. The static parse returns the checkInTime string from data on
 * code 200.
 */
public class PlanCheckInRequest extends SportslandStringRequest {

    public static String myURL = "/planCheckIn";
    public static int METHOD = Method.POST;

    public PlanCheckInRequest(Response.Listener<String> listener, Response.ErrorListener errorListener, String... params) {
        super(METHOD, myURL, listener, errorListener, params);
    }

    @Override
    String[] getKeys() {
        return new String[]{
                "userID",
                "postID"
        };
    }

    /**
     * The code is read into a local before being compared with 200.
     */
    public static String parse(String json) {
        JSONObject dataJSONObject = JSON.parseObject(json);
        int code = dataJSONObject.getIntValue("code");
        // Preset to null so a non-200 reply, or data without checkInTime, returns null.
        String checkInTime = null;
        if (code == 200) {

            checkInTime = dataJSONObject.getJSONObject("data").getString("checkInTime");
            return checkInTime;

        }
        return checkInTime;
    }

}
