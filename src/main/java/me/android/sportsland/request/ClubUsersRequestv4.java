/*
 * Pages through a club's users. The user, the club and the page number are posted, and parse binds
 * the "data" object of a successful reply to ClubUsersData.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.Response;

import me.android.sportsland.bean.ClubUsersData;

public class ClubUsersRequestv4 extends SportslandStringRequest {

    public static String myURL = "/v4clubUserList";
    public static int METHOD = Request.Method.POST;

    public ClubUsersRequestv4(Response.Listener<String> listener, Response.ErrorListener errorListener, String... paramsInOrder){
        super(METHOD, myURL, listener, errorListener, paramsInOrder);
    }

    @Override
    String[] getKeys() {
        return new String[]{"userID","clubID","pageNumber"};
    }

    public static ClubUsersData parse(String jsonStr){
        ClubUsersData clubUsersData = null;
        JSONObject jsonObject = JSON.parseObject(jsonStr);
        int statusCode = jsonObject.getIntValue("code");
        // Only code 200 produces an object. For example, "code": 0 or a reply without "code" makes
        // parse return null.
        if (statusCode == 200){
            clubUsersData = jsonObject.getObject("data",ClubUsersData.class);
        }
        return clubUsersData;
    }
}
