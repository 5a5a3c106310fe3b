package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

/**
 * Posts a userID to /myShow and checks the reply's status only. MyShowRequest uses the same path
 * but also sends a pageNumber and parses data.
 */
public class MyMomentsRequest extends SportslandStringRequest {

    public static String myURL = "/myShow";
    public static int METHOD = Method.POST;

    public MyMomentsRequest(Response.Listener<String> listener, Response.ErrorListener errorListener, String... params) {
        super(METHOD, myURL, listener, errorListener, params);
    }

    @Override
    String[] getKeys() {
        return new String[]{
                "userID"
        };
    }

    /**
     * Returns the raw code, or 0 when the reply has none; the rest of the body is ignored.
     */
    public static int parse(String json) {
        JSONObject dataJSONObject = JSON.parseObject(json);
        return dataJSONObject.getIntValue("code");
    }

}
