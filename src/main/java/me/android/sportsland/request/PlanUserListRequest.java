package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import me.android.sportsland.bean.PlanUserData;

/**
 * Fetches one page of users joined to a plan post. The static parse maps data to PlanUserData on
 * code 200, and returns null otherwise.
 */
public class PlanUserListRequest extends SportslandStringRequest {

    public static String myURL = "/planUserList";
    public static int METHOD = Method.POST;

    public PlanUserListRequest(Response.Listener<String> listener, Response.ErrorListener errorListener, String... params) {
        super(METHOD, myURL, listener, errorListener, params);
    }

    /**
     * postID picks the plan and pageNumber the page.
     */
    @Override
    String[] getKeys() {
        return new String[]{
                "userID",
                "postID",
                "pageNumber"
        };
    }

    public static PlanUserData parse(String json) {
        JSONObject dataJSONObject = JSON.parseObject(json);
        // Any code but 200, or a missing code read as 0, gives null.
        if (dataJSONObject.getIntValue("code") == 200) {

            PlanUserData planUserData = dataJSONObject.getObject("data", PlanUserData.class);
            return planUserData;

        }
        return null;
    }

}
