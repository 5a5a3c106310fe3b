/*
 * Fetches one club's account for a user by POST. The static parse reads the reply's data object as
 * a ClubAccount when code is 200, and gives null otherwise.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import me.android.sportsland.bean.ClubAccount;

public class MyClubAccountRequest extends SportslandStringRequest {

    public static String myURL = "/v4clubAccount";
    public static int METHOD = Method.POST;

    public MyClubAccountRequest(Response.Listener<String> listener, Response.ErrorListener errorListener, String... params) {
        super(METHOD, myURL, listener, errorListener, params);
    }

    /**
     * Two keys, userID and clubID; the superclass receives these with the constructor's params.
     */
    @Override
    String[] getKeys() {
        return new String[]{
                "userID",
                "clubID"
        };
    }

    public static ClubAccount parse(String json) {
        JSONObject dataJSONObject = JSON.parseObject(json);
        // A missing code reads as 0, so it takes the null path like any other non-200 code.
        if (dataJSONObject.getIntValue("code") == 200) {

            // Unlike the list requests, data here is a single object, serialised and re-parsed as
            // ClubAccount.
            String dataString = dataJSONObject.getJSONObject("data").toJSONString();
            ClubAccount clubAccount = JSON.parseObject(dataString, ClubAccount.class);
            return clubAccount;

        }
        return null;
    }

}
