/*
 * Submits a club's venue verification (venue name and address, owner identity, contact phone) by
 * POST. parse returns only the reply's status code.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.Response;

public class ClubVerifyVenueRequest extends SportslandStringRequest {

    public static String myURL = "/v4clubVenueVerify";
    public static int METHOD = Request.Method.POST;

    public ClubVerifyVenueRequest(Response.Listener<String> listener, Response.ErrorListener errorListener, String... paramsInOrder){
        super(METHOD, myURL, listener, errorListener, paramsInOrder);
    }

    @Override
    String[] getKeys() {
        return new String[]{"userID","clubID","venueName","venueAddress","venueOwnerName","venueOwnerIDCardNumber","contactPhone"};
    }

    public static int parse(String jsonStr){
        JSONObject jsonObject = JSON.parseObject(jsonStr);
        // The caller compares this value itself. getIntValue turns an absent "code" into 0.
        int statusCode = jsonObject.getIntValue("code");
        return statusCode;
    }
}
