package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.Response;

import me.android.sportsland.bean.InviteToClubData;

public class ListInviteToClubBySportRequest extends SportslandStringRequest {

    public static String myURL = "/v4inviteByType";
    public static int METHOD = Request.Method.POST;

    public ListInviteToClubBySportRequest(Response.Listener<String> listener
            , Response.ErrorListener errorListener, String... mValues) {
        super(METHOD, myURL, listener, errorListener, mValues);
    }

    @Override
    String[] getKeys() {
        String[] keys ={"userID","clubID","pageNumber"};
        return keys;
    }

    /**
     * Null means the code was not 200. On success "data" is mapped straight onto InviteToClubData.
     */
    public static InviteToClubData parse(String response){
        InviteToClubData inviteToClubData = null;
        JSONObject responseJSON = JSON.parseObject(response);
        int code = responseJSON.getIntValue("code");
        if(code == 200){
            inviteToClubData = responseJSON.getObject("data", InviteToClubData.class);
        }
        return inviteToClubData;
    }

}
