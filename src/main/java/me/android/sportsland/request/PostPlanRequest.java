/*
 * Sends a new plan to /postPlan as eleven named form values and reads back only the reply's status
 * code.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.Response;

public class PostPlanRequest extends SportslandStringRequest {

    public static String myURL = "/postPlan";
    public static int METHOD = Request.Method.POST;

    public PostPlanRequest(Response.Listener<String> listener, Response.ErrorListener errorListener, String... values) {
        super(METHOD, myURL, listener, errorListener, values);
    }

    @Override
    String[] getKeys() {
        // The eleven keys cover the user and club, the plan's place and coordinates, sport, date,
        // time and message, and the current coordinates.
        return new String[] {
                "userID",
                "clubID",
                "planLocation",
                "latitude",
                "longitude",
                "sportsType",
                "planDate",
                "planTime",
                "planMsg",
                "nowLatitude",
                "nowLongitude"
        };
    }

    /**
     * Returns the raw code rather than a bean, so callers decide what counts as success; a reply
     * without a code yields 0.
     */
    public static int parse(String response) {
        JSONObject obj = JSON.parseObject(response);
        return obj.getIntValue("code");
    }
}
