/*
 * Posts a user ID and a club ID to the club user list endpoint and turns the "data" array of a
 * successful reply into a list of UserInfoOfSL. The caller runs the static parse step on the
 * response text.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.Response;

import java.util.List;

import me.android.sportsland.bean.UserInfoOfSL;

public class ClubMembersRequest extends SportslandStringRequest {

    public static String myURL = "/clubUserList";
    public static int METHOD = Request.Method.POST;

    public ClubMembersRequest(Response.Listener<String> listener, Response.ErrorListener errorListener, String... paramsInOrder){
        super(METHOD, myURL, listener, errorListener, paramsInOrder);
    }

    @Override
    String[] getKeys() {
        return new String[]{"userID","clubID"};
    }

    public static List<UserInfoOfSL> parse(String jsonStr){
        List<UserInfoOfSL> userInfoOfSLList = null;
        JSONObject jsonObject = JSON.parseObject(jsonStr);
        int statusCode = jsonObject.getIntValue("code");
        if (statusCode == 200){
            JSONArray data = jsonObject.getJSONArray("data");
            // The array is serialized back to text and parsed again with the element type to get a
            // typed list. A reply whose code is not 200 leaves the result null, not an empty list,
            // so callers must check for null.
            userInfoOfSLList = JSON.parseArray(data.toJSONString(),UserInfoOfSL.class);
        }
        return userInfoOfSLList;
    }
}
