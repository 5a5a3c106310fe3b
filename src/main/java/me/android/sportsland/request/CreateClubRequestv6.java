/*
 * Creates a club with the same nine keys as the v4 request but a different endpoint path. parse
 * returns the reply's status code.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.Response;

public class CreateClubRequestv6 extends SportslandStringRequest {

    public static String myURL = "/vIICreatedClub";
    public static int METHOD = Request.Method.POST;

    public CreateClubRequestv6(Response.Listener<String> listener, Response.ErrorListener errorListener, String... paramsInOrder){
        super(METHOD, myURL, listener, errorListener, paramsInOrder);
    }

    @Override
    String[] getKeys() {
        return new String[]{"userID","clubImg","clubName","clubType","clubBrief","clubLatitude","clubLongitude","clubAddress","clubCity"};
    }

    public static int parse(String jsonStr){
        JSONObject jsonObject = JSON.parseObject(jsonStr);
        // A reply with no "code" gives 0.
        int statusCode = jsonObject.getIntValue("code");
        return statusCode;
    }
}
