package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import me.android.sportsland.bean.Plan;

/**
 * Loads a single plan by planID for a user. The static parse maps data to Plan on code 200, and
 * returns null otherwise.
 */
public class PlanDetailRequest extends SportslandStringRequest {

    public static String myURL = "/v4PlanDetail";
    public static int METHOD = Method.POST;

    public PlanDetailRequest(Response.Listener<String> listener, Response.ErrorListener errorListener, String... params) {
        super(METHOD, myURL, listener, errorListener, params);
    }

    /**
     * planID rather than postID identifies the plan here.
     */
    @Override
    String[] getKeys() {
        return new String[]{
                "userID",
                "planID"
        };
    }

    public static Plan parse(String json) {
        JSONObject dataJSONObject = JSON.parseObject(json);
        // An absent code reads as 0, so it falls through to null.
        if (dataJSONObject.getIntValue("code") == 200) {

            Plan plan = dataJSONObject.getObject("data", Plan.class);
            return plan;

        }
        return null;
    }

}
