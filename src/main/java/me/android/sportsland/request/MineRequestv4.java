package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.Response;

import me.android.sportsland.bean.UserProfilev4;

public class MineRequestv4 extends SportslandStringRequest {

    public static String myURL = "/vIImy";
    public static int METHOD = Request.Method.POST;

    public MineRequestv4(Response.Listener<String> listener, Response.ErrorListener errorListener, String... mValues) {
        super(METHOD, myURL, listener, errorListener, mValues);
    }

    @Override
    String[] getKeys() {
        String[] keys ={"userID"};
        return keys;
    }

    /**
     * Returns null for any code other than 200, including a missing "code", which reads as 0. On
     * 200 the data object is mapped directly.
     */
    public static UserProfilev4 parse(String response){
        UserProfilev4 userProfilev4 = null;
        JSONObject responseJSON =JSON.parseObject(response);
        int code = 0 ;
        code = responseJSON.getIntValue("code");
        if(code == 200){
            userProfilev4 = responseJSON.getObject("data", UserProfilev4.class);
        }
        return userProfilev4;
    }
}
