/*
 * Posts a user ID and a timeline ID to the collect endpoint. parse returns the reply's status code
 * unchanged and reads no data.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.Response;

public class CollectTimeLineRequest extends SportslandStringRequest {

    public static String myURL = "/vIIPostCollect";
    public static int METHOD = Request.Method.POST;

    public CollectTimeLineRequest(Response.Listener<String> listener, Response.ErrorListener errorListener, String... paramsInOrder){
        super(METHOD, myURL, listener, errorListener, paramsInOrder);
    }

    @Override
    String[] getKeys() {
        return new String[]{"userID","timeLineID"};
    }

    public static int parse(String jsonStr){
        JSONObject jsonObject = JSON.parseObject(jsonStr);
        // When the reply has no "code" field, the value is 0, not an error.
        int statusCode = jsonObject.getIntValue("code");
        return statusCode;
    }
}
