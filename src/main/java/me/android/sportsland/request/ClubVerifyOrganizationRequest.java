/*
 * Submits organization verification details for a club by POST, using the same keys as the brand
 * request minus the company license code. parse returns the reply's status code.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.Response;

public class ClubVerifyOrganizationRequest extends SportslandStringRequest {

    public static String myURL = "/v4clubOrganizationVerify";
    public static int METHOD = Request.Method.POST;

    public ClubVerifyOrganizationRequest(Response.Listener<String> listener, Response.ErrorListener errorListener, String... paramsInOrder){
        super(METHOD, myURL, listener, errorListener, paramsInOrder);
    }

    @Override
    String[] getKeys() {
        return new String[]{"userID","clubID","organizationCode","organizationName","corporateName","corporateIDCardNumber","contactPhone"};
    }

    public static int parse(String jsonStr){
        JSONObject jsonObject = JSON.parseObject(jsonStr);
        // The code is returned as is, with no mapping. A missing "code" field yields 0 through
        // getIntValue.
        int statusCode = jsonObject.getIntValue("code");
        return statusCode;
    }
}
