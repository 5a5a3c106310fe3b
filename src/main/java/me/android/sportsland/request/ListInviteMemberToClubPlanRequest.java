package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.Response;

import me.android.sportsland.bean.InviteToPlanData;

public class ListInviteMemberToClubPlanRequest extends SportslandStringRequest {

    public static String myURL = "/v4clubPlanInviteUser";
    public static int METHOD = Request.Method.POST;

    public ListInviteMemberToClubPlanRequest(Response.Listener<String> listener
            , Response.ErrorListener errorListener, String... mValues) {
        super(METHOD, myURL, listener, errorListener, mValues);
    }

    @Override
    String[] getKeys() {
        String[] keys ={"userID","postID","clubID","pageNumber"};
        return keys;
    }

    /**
     * Only a code of 200 yields a bean. For example, {"code":500} or a reply missing "code"
     * returns null.
     */
    public static InviteToPlanData parse(String  response){

        InviteToPlanData inviteToPlanData = null;
        JSONObject responseJSON = JSON.parseObject(response);
        int code = responseJSON.getIntValue("code");
        if(code == 200){
            inviteToPlanData = responseJSON.getObject("data", InviteToPlanData.class);
        }
        return inviteToPlanData;
    }
}
