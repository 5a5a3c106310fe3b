package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.Response;

import me.android.sportsland.bean.InviteToClubData;

public class ListInviteFriendToClubRequest extends SportslandStringRequest {
    public static String myURL = "/v4inviteByFriend";
    public static int METHOD = Request.Method.POST;

    public ListInviteFriendToClubRequest(Response.Listener<String> listener
            , Response.ErrorListener errorListener, String... mValues) {
        super(METHOD, myURL, listener, errorListener, mValues);
    }

    @Override
    String[] getKeys() {
        String[] keys ={"userID","clubID","pageNumber"};
        return keys;
    }

    /**
     * Maps "data" straight onto the bean only when "code" is 200. Any other code, or a missing one
     * read as 0, returns null.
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
