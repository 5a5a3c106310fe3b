package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.Response;

public class MyAccountRequest extends SportslandStringRequest {
    public static String myURL = "/v4myAccount";
    public static int METHOD = Request.Method.POST;


    public MyAccountRequest(Response.Listener<String> listener
            , Response.ErrorListener errorListener, String... mValues) {
        super(METHOD, myURL, listener, errorListener, mValues);
    }
    @Override
    String[] getKeys() {
        String[] keys ={"userID"};
        return keys;
    }

    /**
     * Returns "0.00" when the code is not 200. On 200 it returns data's "balance", which is null
     * if that key is absent, so a 200 reply does not guarantee a non-null result.
     */
    public static String parse(String response){
        String dealBalance = "0.00";
        JSONObject responseJSON = JSON.parseObject(response);
        int code = 0;
        code = responseJSON.getIntValue("code");
        if(code == 200){
            JSONObject data = responseJSON.getJSONObject("data");
            dealBalance = data.getString("balance");
        }

        return dealBalance;
    }
}
