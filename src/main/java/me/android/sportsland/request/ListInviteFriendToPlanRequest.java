package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.Response;

import me.android.sportsland.bean.InviteToPlanData;

// 获取好友列表中可以邀请参加某个运动的请求
public class ListInviteFriendToPlanRequest extends SportslandStringRequest {

    public static String myURL = "/planInviteFriends";
    public static int METHOD = Request.Method.POST;

    public ListInviteFriendToPlanRequest(Response.Listener<String> listener
            , Response.ErrorListener errorListener, String... mValues) {
        super(METHOD, myURL, listener, errorListener, mValues);
    }

    @Override
    String[] getKeys() {
        String[] keys ={"userID","postID","pageNumber"};
        return keys;
    }

    /**
     * Returns null whenever "code" is not 200. Otherwise "data" is mapped directly onto
     * InviteToPlanData without an intermediate string.
     */
    public static InviteToPlanData parse(String response){

        InviteToPlanData inviteToPlanData = null;
        JSONObject responseJSON = JSON.parseObject(response);
        int code = responseJSON.getIntValue("code");
        if(code == 200){
            inviteToPlanData = responseJSON.getObject("data", InviteToPlanData.class);
        }
        return inviteToPlanData;
    }
}
