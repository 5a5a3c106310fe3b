/*
 * Requests one page of a club's plans by POST, using the user, the club and the page number. The
 * static parse binds the "data" object of a code-200 reply to a ClubPlanData.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.Response;

import me.android.sportsland.bean.ClubPlanData;

public class ClubPlanListRequestv3 extends SportslandStringRequest {

    public static String myURL = "/v3ClubPlanList";
    public static int METHOD = Request.Method.POST;

    public ClubPlanListRequestv3(Response.Listener<String> listener, Response.ErrorListener errorListener, String... paramsInOrder){
        super(METHOD, myURL, listener, errorListener, paramsInOrder);
    }

    @Override
    String[] getKeys() {
        return new String[]{"userID","clubID","pageNumber"};
    }

    public static ClubPlanData parse(String jsonStr){
        ClubPlanData clubPlanData = null;
        JSONObject jsonObject = JSON.parseObject(jsonStr);
        int statusCode = jsonObject.getIntValue("code");
        if (statusCode == 200){
            // Binds the whole "data" object to ClubPlanData in one call. Every code other than
            // 200, including the 0 returned when "code" is missing, leaves null.
            clubPlanData = jsonObject.getObject("data",ClubPlanData.class);
        }
        return clubPlanData;
    }
}
