/*
 * Posts a user ID and a club ID to the short club info endpoint and binds the "data" object of a
 * successful reply to a Club.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.Response;

import me.android.sportsland.bean.Club;

public class ClubShortInfoRequest extends SportslandStringRequest{

    /**
     * myURL and METHOD are static and read in the constructor, so each new instance uses whatever
     * values they hold at that moment.
     */
    public static String myURL = "/clubSInfo";
    public static int METHOD = Request.Method.POST;


    public ClubShortInfoRequest(Response.Listener<String> listener, Response.ErrorListener errorListener, String... paramsInOrder){
        super(METHOD, myURL, listener, errorListener, paramsInOrder);
    }

    @Override
    String[] getKeys() {
        return new String[]{"userID","clubID"};
    }

    public static Club parse(String jsonStr){
        Club club = null;
        JSONObject jsonObject = JSON.parseObject(jsonStr);
        int statusCode = jsonObject.getIntValue("code");
        if (statusCode == 200){
            // Reached only for code 200. Every other code returns null to the caller.
            club = jsonObject.getObject("data",Club.class);
        }
        return club;
    }
}
