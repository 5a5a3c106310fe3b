package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

/**
 * Posts a userID to /mySportsData and exposes only the reply's code through parse. The data fields
 * are left for callers to read.
 */
public class MySportsDataRequest extends SportslandStringRequest {

    public static String myURL = "/mySportsData";
    public static int METHOD = Method.POST;

    public MySportsDataRequest(Response.Listener<String> listener, Response.ErrorListener errorListener, String... params) {
        super(METHOD, myURL, listener, errorListener, params);
    }

    /**
     * The trailing comma is legal Java and adds no element, so the array holds exactly one key.
     */
    @Override
    String[] getKeys() {
        return new String[]{
                "userID",
        };
    }

    /**
     * The result is 0 when code is missing, which no caller can tell apart from a literal 0.
     */
    public static int parse(String json) {
        JSONObject dataJSONObject = JSON.parseObject(json);
        return dataJSONObject.getIntValue("code");
    }

}
