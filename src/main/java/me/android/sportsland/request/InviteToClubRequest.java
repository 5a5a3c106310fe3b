package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.Response;

public class InviteToClubRequest extends SportslandStringRequest {

    public static String myURL = "/clubInviteUser";
    public static int METHOD = Request.Method.POST;

    public InviteToClubRequest(Response.Listener<String> listener
            , Response.ErrorListener errorListener, String... mValues) {
        super(METHOD, myURL, listener, errorListener, mValues);
    }

    @Override
    String[] getKeys() {
        String[] keys = {"userID","friendID","clubID"};
        return keys;
    }

    /**
     * Result is the "code" field, or 0 when the reply lacks it. The parse methods in these
     * requests treat 200 as success.
     */
    public static int parse(String response){
        int code = -1;
        JSONObject responseJSON = JSON.parseObject(response);
        code = responseJSON.getIntValue("code");
        return code;
    }
}
