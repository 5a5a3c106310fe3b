package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

/**
 * Posts a deposit amount and payment platform for a user. The static parse returns the charge
 * string found in data.
 */
public class PayRequest extends SportslandStringRequest {

    public static String myURL = "/pay";
    public static int METHOD = Method.POST;

    public PayRequest(Response.Listener<String> listener, Response.ErrorListener errorListener, String... params) {
        super(METHOD, myURL, listener, errorListener, params);
    }

    /**
     * The keys are userID, depositAmount and payPlatform, and none are optional here.
     */
    @Override
    String[] getKeys() {
        return new String[]{
                "userID",
                "depositAmount",
                "payPlatform"
        };
    }

    public static String parse(String json) {
        // null is returned for any code but 200, and also when data has no charge field.
        String charge = null;
        JSONObject dataJSONObject = JSON.parseObject(json);
        if (dataJSONObject.getIntValue("code") == 200) {

            charge = dataJSONObject.getJSONObject("data").getString("charge");

        }
        return charge;
    }

}
