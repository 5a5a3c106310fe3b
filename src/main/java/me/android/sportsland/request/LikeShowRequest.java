package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.Response;

public class LikeShowRequest extends SportslandStringRequest {
    public static String myURL = "/postLike";
    public static int METHOD = Request.Method.POST;

    public LikeShowRequest(Response.Listener<String> listener
            , Response.ErrorListener errorListener, String... mValues) {
        super(METHOD, myURL, listener, errorListener, mValues);
    }

    @Override
    String[] getKeys() {
        String[] keys ={"userID","showID"};
        return keys;
    }

    /**
     * Returns "code" as sent by the server. A reply without the field gives 0, because getIntValue
     * supplies 0 for absent keys.
     */
    public static int parse(String response){
        int code = -1;
        JSONObject responseJSON = JSON.parseObject(response);
        code = responseJSON.getIntValue("code");
        return code;
    }
}
