/*
 * Requests the club-account list for a userID by POST. The static parse maps the reply's clubList
 * array to Club objects when the code is 200, and gives null otherwise.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import java.util.List;

import me.android.sportsland.bean.Club;

public class MyClubAccountListRequestv4 extends SportslandStringRequest {

    public static String myURL = "/v4clubAccountList";
    public static int METHOD = Method.POST;

    public MyClubAccountListRequestv4(Response.Listener<String> listener, Response.ErrorListener errorListener, String... params) {
        super(METHOD, myURL, listener, errorListener, params);
    }

    /**
     * One key, userID, goes to the superclass for this endpoint.
     */
    @Override
    String[] getKeys() {
        return new String[]{
                "userID"
        };
    }

    public static List<Club> parse(String json) {
        JSONObject dataJSONObject = JSON.parseObject(json);
        // Any code but 200, including an absent code (read as 0), returns null rather than an
        // empty list.
        if (dataJSONObject.getIntValue("code") == 200) {

            // The array is turned back into text so parseArray can bind it to the Club type.
            String dataString = dataJSONObject.getJSONArray("clubList").toJSONString();
            List<Club> clubList = JSON.parseArray(dataString, Club.class);
            return clubList;

        }
        return null;
    }

}
