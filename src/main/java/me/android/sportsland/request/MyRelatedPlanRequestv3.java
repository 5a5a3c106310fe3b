package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import me.android.sportsland.bean.MyRelativePlan;

/**
 * Requests one page of plans linked to the user. The static parse binds the reply's data to
 * MyRelativePlan when code is 200, and returns null otherwise.
 */
public class MyRelatedPlanRequestv3 extends SportslandStringRequest {

    public static String myURL = "/v3PlanRelatedOfMe";
    public static int METHOD = Method.POST;

    public MyRelatedPlanRequestv3(Response.Listener<String> listener, Response.ErrorListener errorListener, String... params) {
        super(METHOD, myURL, listener, errorListener, params);
    }

    /**
     * userID plus pageNumber; each call covers one page.
     */
    @Override
    String[] getKeys() {
        return new String[]{
                "userID",
                "pageNumber"
        };
    }

    public static MyRelativePlan parse(String json) {
        JSONObject dataJSONObject = JSON.parseObject(json);
        // An absent code becomes 0 through getIntValue, which sends it down the null path.
        if (dataJSONObject.getIntValue("code") == 200) {

            MyRelativePlan myRelativePlan = dataJSONObject.getObject("data", MyRelativePlan.class);
            return myRelativePlan;

        }
        return null;
    }

}
