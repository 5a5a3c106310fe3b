/*
 * Submits brand verification details for a club by POST: the license, organization, corporate and
 * contact fields. parse returns only the reply's status code.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.Response;

public class ClubVerifyBrandRequest extends SportslandStringRequest {

    public static String myURL = "/v4clubBrandVerify";
    public static int METHOD = Request.Method.POST;

    public ClubVerifyBrandRequest(Response.Listener<String> listener, Response.ErrorListener errorListener, String... paramsInOrder){
        super(METHOD, myURL, listener, errorListener, paramsInOrder);
    }

    @Override
    String[] getKeys() {
        return new String[]{"userID","clubID","companyLicenseCode","organizationCode","organizationName","corporateName","corporateIDCardNumber","contactPhone"};
    }

    public static int parse(String jsonStr){
        JSONObject jsonObject = JSON.parseObject(jsonStr);
        // The code comes back unchecked, so the caller decides what counts as success. A reply
        // without a "code" field gives 0.
        int statusCode = jsonObject.getIntValue("code");
        return statusCode;
    }
}
