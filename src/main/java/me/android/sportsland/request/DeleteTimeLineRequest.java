/*
 * Posts a user ID and a timeline ID to the timeline delete endpoint. parse returns the reply's
 * status code.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.Response;

public class DeleteTimeLineRequest extends SportslandStringRequest {

    public static String myURL = "/vIIDeleteTimeLine";
    public static int METHOD = Request.Method.POST;

    public DeleteTimeLineRequest(Response.Listener<String> listener, Response.ErrorListener errorListener, String... paramsInOrder){
        super(METHOD, myURL, listener, errorListener, paramsInOrder);
    }

    @Override
    String[] getKeys() {
        return new String[]{"userID", "timeLineID"};
    }

    public static int parse(String jsonStr){
        JSONObject jsonObject = JSON.parseObject(jsonStr);
        // getIntValue returns 0 if "code" is absent.
        int statusCode = jsonObject.getIntValue("code");
        return statusCode;
    }
}
