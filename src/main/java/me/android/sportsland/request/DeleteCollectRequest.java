/*
 * Posts a user ID and a timeline ID to the delete-collect endpoint. parse returns the reply's
 * status code as is.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.Response;

public class DeleteCollectRequest extends SportslandStringRequest {

    public static String myURL = "/vIIDeleteCollect";
    public static int METHOD = Request.Method.POST;

    public DeleteCollectRequest(Response.Listener<String> listener, Response.ErrorListener errorListener, String... paramsInOrder){
        super(METHOD, myURL, listener, errorListener, paramsInOrder);
    }

    @Override
    String[] getKeys() {
        return new String[]{"userID","timeLineID"};
    }

    public static int parse(String jsonStr){
        JSONObject jsonObject = JSON.parseObject(jsonStr);
        // getIntValue makes a missing "code" come back as 0.
        int statusCode = jsonObject.getIntValue("code");
        return statusCode;
    }
}
