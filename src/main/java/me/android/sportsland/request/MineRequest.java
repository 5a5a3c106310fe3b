package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.Response;

import me.android.sportsland.bean.UserInfoOfSL;

public class MineRequest extends SportslandStringRequest {

    public static String myURL = "/v3My";
    public static int METHOD = Request.Method.POST;

    public MineRequest(Response.Listener<String> listener, Response.ErrorListener errorListener, String... mValues) {
        super(METHOD, myURL, listener, errorListener, mValues);
    }

    @Override
    String[] getKeys() {
        String[] keys ={"userID"};
        return keys;
    }

    /**
     * A null result means the code was not 200. For example, {"code":200,"data":{...}} maps the
     * inner object, while {"code":401} returns null.
     */
    public static UserInfoOfSL parse(String response){
        UserInfoOfSL userInfoOfSL = null;
        JSONObject responseJSON =JSON.parseObject(response);
        int code = 0 ;
        code = responseJSON.getIntValue("code");
        if(code == 200){
            userInfoOfSL = responseJSON.getObject("data", UserInfoOfSL.class);
        }
        return userInfoOfSL;
    }
}
