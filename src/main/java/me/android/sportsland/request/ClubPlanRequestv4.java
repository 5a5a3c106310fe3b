/*
 * Same paged club-plan request as the v3 class, sent to its own path. The user, the club and the
 * page number go out by POST, and parse yields a ClubPlanData for code 200 and null for anything
 * else.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.Response;

import me.android.sportsland.bean.ClubPlanData;

public class ClubPlanRequestv4 extends SportslandStringRequest {

    public static String myURL = "/v4clubPlanList";
    public static int METHOD = Request.Method.POST;

    public ClubPlanRequestv4(Response.Listener<String> listener, Response.ErrorListener errorListener, String... paramsInOrder){
        super(METHOD, myURL, listener, errorListener, paramsInOrder);
    }

    @Override
    String[] getKeys() {
        return new String[]{"userID","clubID","pageNumber"};
    }

    public static ClubPlanData parse(String jsonStr){
        ClubPlanData clubPlanData = null;
        JSONObject jsonObject = JSON.parseObject(jsonStr);
        // The status code is the only success test. The reply's other fields are not checked
        // before "data" is bound.
        int statusCode = jsonObject.getIntValue("code");
        if (statusCode == 200){
            clubPlanData = jsonObject.getObject("data",ClubPlanData.class);
        }
        return clubPlanData;
    }
}
