/*
 * Creates a club by POST with image, name, type, brief, coordinates, address and city. parse
 * returns the reply's status code.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.Response;

public class CreateClubRequestv4 extends SportslandStringRequest {

    public static String myURL = "/v4createdClub";
    public static int METHOD = Request.Method.POST;

    public CreateClubRequestv4(Response.Listener<String> listener, Response.ErrorListener errorListener, String... paramsInOrder){
        super(METHOD, myURL, listener, errorListener, paramsInOrder);
    }

    @Override
    String[] getKeys() {
        return new String[]{"userID","clubImg","clubName","clubType","clubBrief","clubLatitude","clubLongitude","clubAddress","clubCity"};
    }

    public static int parse(String jsonStr){
        JSONObject jsonObject = JSON.parseObject(jsonStr);
        // The code is returned without checking. The caller compares it, for example against 200.
        int statusCode = jsonObject.getIntValue("code");
        return statusCode;
    }
}
