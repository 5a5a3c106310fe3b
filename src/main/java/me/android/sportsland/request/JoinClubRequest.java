package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.Response;

public class JoinClubRequest extends SportslandStringRequest {
    public static String myURL = "/joinClub";
    public static int METHOD = Request.Method.POST;

    public JoinClubRequest(Response.Listener<String> listener, Response.ErrorListener errorListener, String... mValues) {
        super(METHOD, myURL, listener, errorListener, mValues);
    }

    @Override
    String[] getKeys() {
        String[] keys ={"userID","clubID"};
        return keys;
    }

    /**
     * False covers both a non-200 code and a 200 reply whose "pass" is false or absent, since
     * getBooleanValue gives false for missing keys. For example, {"code":200,"data":{"pass":true}}
     * yields true.
     */
    public static boolean parse(String response){
        boolean pass = false;
        JSONObject responseJSON = JSON.parseObject(response);
        int code = 0;
        code = responseJSON.getIntValue("code");
        if(code == 200){
            JSONObject dataObject = responseJSON.getJSONObject("data");
            pass = dataObject.getBooleanValue("pass");
        }
        return pass;
    }
}
