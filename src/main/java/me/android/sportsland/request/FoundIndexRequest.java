/*
 * Builds a POST to /foundIndex that sends a city, and turns the server's JSON reply into a
 * FoundIndex bean when the reply reports success.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.Response;

import me.android.sportsland.bean.FoundIndex;

public class FoundIndexRequest extends SportslandStringRequest {
    public static String myURL = "/foundIndex";
    public static int METHOD = Request.Method.POST;

    public FoundIndexRequest(Response.Listener<String> listener, Response.ErrorListener errorListener, String...values) {
        super(METHOD, myURL, listener, errorListener, values);
    }

    @Override
    String[] getKeys() {
        // The only key sent with this request is city.
        return new String[]{
            "city"
        };
    }

    public static FoundIndex parse(String response){
        JSONObject obj = JSON.parseObject(response);

        // Code 200 means success. Any other code returns null, and so does a missing code, which
        // fastjson reads as 0.
        if(obj.getIntValue("code") == 200) {
            return obj.getObject("data", FoundIndex.class);
        }
        return null;
    }

}
