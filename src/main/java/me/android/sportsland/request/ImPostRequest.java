package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.Response;

public class ImPostRequest extends SportslandStringRequest {
    public static String myURL = "/imPost";
    public static int METHOD = Request.Method.POST;

    public ImPostRequest(Response.Listener<String> listener
            , Response.ErrorListener errorListener, String... mValues) {
        super(METHOD, myURL, listener, errorListener, mValues);
    }

    @Override
    String[] getKeys() {
        String[] keys = {"userID","chatID","chatType","chatContents"};
        return keys;
    }

    /**
     * Returns the "code" field exactly as sent. A reply without that field yields 0, because
     * getIntValue supplies 0 for missing keys.
     */
    public static int parse(String response){
        int code = -1;
        JSONObject responseJSON = JSON.parseObject(response);
        code = responseJSON.getIntValue("code");
        return code;
    }
}
