/*
 * Fetches a club's settings for a user by POST, and the static parse converts the reply's "data"
 * object into ClubSettingInfo.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.Response;

import me.android.sportsland.bean.ClubSettingInfo;

public class ClubSettingInfoRequest extends SportslandStringRequest {

    public static String myURL = "/clubSettingInfo";
    public static int METHOD = Request.Method.POST;

    public ClubSettingInfoRequest(Response.Listener<String> listener, Response.ErrorListener errorListener, String... paramsInOrder){
        super(METHOD, myURL, listener, errorListener, paramsInOrder);
    }

    @Override
    String[] getKeys() {
        return new String[]{"userID","clubID"};
    }

    public static ClubSettingInfo parse(String jsonStr){
        ClubSettingInfo clubSettingInfo = null;
        JSONObject jsonObject = JSON.parseObject(jsonStr);
        int statusCode = jsonObject.getIntValue("code");
        if (statusCode == 200){
            // Takes the nested JSONObject, serializes it back to a string and parses that string
            // into ClubSettingInfo, instead of binding it in one step with getObject. The result
            // stays null unless the code is 200.
            JSONObject data = jsonObject.getJSONObject("data");
            clubSettingInfo = JSON.parseObject(data.toJSONString(), ClubSettingInfo.class);
        }
        return clubSettingInfo;
    }
}
