/*
 * Updates a club's image, name and brief for a user by POST to the brief-editing endpoint. parse
 * returns the reply's status code.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.Response;

public class EditClubRequest extends SportslandStringRequest {

    public static String myURL = "/editClubBrief";
    public static int METHOD = Request.Method.POST;

    public EditClubRequest(Response.Listener<String> listener, Response.ErrorListener errorListener, String... paramsInOrder){
        super(METHOD, myURL, listener, errorListener, paramsInOrder);
    }

    @Override
    String[] getKeys() {
        return new String[]{"userID","clubID","clubImg","clubName","clubBrief"};
    }

    public static int parse(String jsonStr){
        JSONObject jsonObject = JSON.parseObject(jsonStr);
        // The status code goes back unchanged. A reply without "code" gives 0.
        int statusCode = jsonObject.getIntValue("code");
        return statusCode;
    }
}
