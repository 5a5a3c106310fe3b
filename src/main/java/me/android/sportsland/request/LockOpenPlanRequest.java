package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.Response;

public class LockOpenPlanRequest extends SportslandStringRequest{
    public static String myURL = "/v4planLock";
    public static int METHOD = Request.Method.POST;

    public LockOpenPlanRequest(Response.Listener<String> listener
            , Response.ErrorListener errorListener, String... mValues) {
        super(METHOD, myURL, listener, errorListener, mValues);
    }

    @Override
    String[] getKeys() {
        String[] keys ={"userID","lock"};
        return keys;
    }

    /**
     * Returns the parsed "code" directly. A missing field reads as 0 through getIntValue.
     */
    public static int parse(String response){
        int code = -1;
        JSONObject responseJSON = JSON.parseObject(response);
        code = responseJSON.getIntValue("code");
        return code;
    }
}
