package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.Response;

import me.android.sportsland.bean.UserProfilev4;

public class MineRequestv6 extends SportslandStringRequest {

    public static String myURL = "/vIIMyInfoWithTimeLine";
    public static int METHOD = Request.Method.POST;

    public MineRequestv6(Response.Listener<String> listener, Response.ErrorListener errorListener, String... mValues) {
        super(METHOD, myURL, listener, errorListener, mValues);
    }

    @Override
    String[] getKeys() {
        String[] keys ={"userID"};
        return keys;
    }

    /**
     * Mapping happens only on a 200 code; every other code gives null. The local variable name
     * differs, but the target class is UserProfilev4.
     */
    public static UserProfilev4 parse(String response){
        UserProfilev4 userProfilev6 = null;
        JSONObject responseJSON =JSON.parseObject(response);
        int code = 0 ;
        code = responseJSON.getIntValue("code");
        if(code == 200){
            userProfilev6 = responseJSON.getObject("data", UserProfilev4.class);
        }
        return userProfilev6;
    }
}
