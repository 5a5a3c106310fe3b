/*
 * Requests one page of the clubs a user has joined by POST and turns the JSON reply into a
 * ClubListData. The constructor forwards the static path and method, the listeners and the
 * caller's values to SportslandStringRequest, and the caller runs parse on the response string
 * afterwards.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.Response;

import me.android.sportsland.bean.ClubListData;

public class ClubListJoinedRequestv4 extends SportslandStringRequest {

    public static String myURL = "/v4joinedClubList";
    public static int METHOD = Request.Method.POST;

    public ClubListJoinedRequestv4(Response.Listener<String> listener, Response.ErrorListener errorListener, String... paramsInOrder){
        super(METHOD, myURL, listener, errorListener, paramsInOrder);
    }

    @Override
    String[] getKeys() {
        return new String[]{"userID","pageNumber"};
    }

    public static ClubListData parse(String jsonStr){
        ClubListData clubListData = null;
        JSONObject jsonObject = JSON.parseObject(jsonStr);
        // getIntValue gives 0 when "code" is absent, so that reply is handled like any code other
        // than 200 and parse returns null.
        int statusCode = jsonObject.getIntValue("code");
        if (statusCode == 200){
            clubListData = jsonObject.getObject("data",ClubListData.class);
        }
        return clubListData;
    }
}
