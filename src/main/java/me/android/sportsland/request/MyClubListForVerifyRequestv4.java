/*
 * Posts a userID to list the clubs awaiting verification. On code 200 the static parse reads the
 * reply's data array as Club objects; any other code gives null.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import java.util.List;

import me.android.sportsland.bean.Club;

public class MyClubListForVerifyRequestv4 extends SportslandStringRequest {

    public static String myURL = "/v4myClubListForVerify";
    public static int METHOD = Method.POST;

    public MyClubListForVerifyRequestv4(Response.Listener<String> listener, Response.ErrorListener errorListener, String... params) {
        super(METHOD, myURL, listener, errorListener, params);
    }

    /**
     * Only userID is named as a key for this request.
     */
    @Override
    String[] getKeys() {
        return new String[]{
                "userID"
        };
    }

    public static List<Club> parse(String json) {
        JSONObject dataJSONObject = JSON.parseObject(json);
        // Callers must treat null as failure; a successful empty list and a failed call are told
        // apart this way.
        if (dataJSONObject.getIntValue("code") == 200) {

            // Here the club array sits under data, not under clubList as in the account-list
            // request.
            String dataString = dataJSONObject.getJSONArray("data").toJSONString();
            List<Club> clubList = JSON.parseArray(dataString, Club.class);
            return clubList;

        }
        return null;
    }

}
