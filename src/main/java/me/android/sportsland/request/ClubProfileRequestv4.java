/*
 * Loads a club's profile for a given user by POST and binds the reply's "data" object to
 * ClubProfile. The constructor only forwards the method, path, listeners and values to
 * SportslandStringRequest.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.Response;

import me.android.sportsland.bean.ClubProfile;

public class ClubProfileRequestv4 extends SportslandStringRequest {

    public static String myURL = "/v4clubProfile";
    public static int METHOD = Request.Method.POST;

    public ClubProfileRequestv4(Response.Listener<String> listener, Response.ErrorListener errorListener,String... paramsInOrder){
        super(METHOD, myURL, listener, errorListener, paramsInOrder);
    }

    @Override
    String[] getKeys() {
        return new String[]{"userID","clubID"};
    }

    public static ClubProfile parse(String jsonStr){
        ClubProfile clubProfile = null;
        JSONObject jsonObject = JSON.parseObject(jsonStr);
        // A non-200 code makes parse return null. This includes the 0 that getIntValue gives when
        // the field is absent, e.g. {"code":404} gives null.
        int statusCode = jsonObject.getIntValue("code");
        if (statusCode == 200){
            clubProfile = jsonObject.getObject("data",ClubProfile.class);
        }
        return clubProfile;
    }
}
