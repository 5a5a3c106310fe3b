/*
 * Posts a user ID and a show ID to the delete-show endpoint. parse returns the reply's status code
 * without looking at any data.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.Response;

public class DeleteShowRequest extends SportslandStringRequest {

    public static String myURL = "/deleteShow";
    public static int METHOD = Request.Method.POST;

    public DeleteShowRequest(Response.Listener<String> listener, Response.ErrorListener errorListener, String... paramsInOrder){
        super(METHOD, myURL, listener, errorListener, paramsInOrder);
    }


    @Override
    String[] getKeys() {
        return new String[]{"userID","showID"};
    }

    public static int parse(String jsonStr){
        JSONObject jsonObject = JSON.parseObject(jsonStr);
        // A reply without a "code" field yields 0.
        int statusCode = jsonObject.getIntValue("code");
        return statusCode;
    }
}
