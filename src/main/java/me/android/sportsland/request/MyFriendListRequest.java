/*
 * Loads one page of the user's friends by POST. The static parse gives a MyFriendsData built from
 * the reply's data on code 200, and null otherwise.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import me.android.sportsland.bean.MyFriendsData;

public class MyFriendListRequest extends SportslandStringRequest {

    public static String myURL = "/v4myFriend";
    public static int METHOD = Method.POST;

    public MyFriendListRequest(Response.Listener<String> listener, Response.ErrorListener errorListener, String... params) {
        super(METHOD, myURL, listener, errorListener, params);
    }

    /**
     * Two keys: userID and the page to load.
     */
    @Override
    String[] getKeys() {
        return new String[]{
                "userID",
                "pageNumber"
        };
    }

    public static MyFriendsData parse(String json) {
        JSONObject dataJSONObject = JSON.parseObject(json);
        // A reply without code is read as 0 and so yields null, the same as a server error code.
        if (dataJSONObject.getIntValue("code") == 200) {

            MyFriendsData myFriendData = dataJSONObject.getObject("data", MyFriendsData.class);
            return myFriendData;

        }
        return null;
    }

}
