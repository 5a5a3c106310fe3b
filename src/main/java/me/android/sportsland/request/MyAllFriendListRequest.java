package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.Response;

import java.util.List;

import me.android.sportsland.bean.UserInfoOfSL;

public class MyAllFriendListRequest extends SportslandStringRequest {
    public static String myURL = "/friendList";
    public static int METHOD = Request.Method.POST;


    public MyAllFriendListRequest(Response.Listener<String> listener
            , Response.ErrorListener errorListener, String... mValues) {
        super(METHOD, myURL, listener, errorListener, mValues);
    }

    @Override
    String[] getKeys() {
        String[] keys ={"userID"};
        return keys;
    }

    /**
     * Returns null unless "code" is 200, so null signals failure while an empty list means no
     * friends. On success "data" must be an array, which is written back to text and parsed again
     * as UserInfoOfSL elements.
     */
    public static List<UserInfoOfSL> parse(String response){

        JSONObject responseJSON = JSON.parseObject(response);
        int code = 0;
        List<UserInfoOfSL> users = null;
        code = responseJSON.getIntValue("code");
        if(code == 200){
            JSONArray data = responseJSON.getJSONArray("data");
            users = JSON.parseArray(data.toJSONString(), UserInfoOfSL.class);
        }
        return users;
    }
}
