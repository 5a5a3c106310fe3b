package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.Response;

import me.android.sportsland.bean.InitFriendData;

public class InitFriendListRequest extends SportslandStringRequest {

    public static String myURL = "/v4initFriendList";
    public static int METHOD = Request.Method.POST;
    public InitFriendListRequest(Response.Listener<String> listener
            , Response.ErrorListener errorListener, String... mValues) {
        super(METHOD, myURL, listener, errorListener, mValues);
    }


    @Override
    String[] getKeys() {
        String[] keys = {"userID","pageNumber"};
        return keys;
    }

    /**
     * A null result means the code was not 200. The mapping sits under an unbraced if, so only
     * that one assignment is conditional, and any line added below it would run on every reply.
     */
    public static InitFriendData parse(String response){
        int code = 0;
        InitFriendData initFriendData = null;
        JSONObject responseJSON = JSON.parseObject(response);
        code = responseJSON.getIntValue("code");
        if(code == 200)
            initFriendData = responseJSON.getObject("data", InitFriendData.class);

        return initFriendData;
    }
}
