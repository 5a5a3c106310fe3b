package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import me.android.sportsland.bean.PayDetail;

/**
 * Asks for the payment detail of one product for a user. The static parse maps data to PayDetail
 * on code 200, and returns null otherwise.
 */
public class PayDetailRequestv5 extends SportslandStringRequest {

    public static String myURL = "/vIIpayDetail";
    public static int METHOD = Method.POST;

    public PayDetailRequestv5(Response.Listener<String> listener, Response.ErrorListener errorListener, String... params) {
        super(METHOD, myURL, listener, errorListener, params);
    }

    /**
     * Three keys: userID, productType and productID.
     */
    @Override
    String[] getKeys() {
        return new String[]{
                "userID",
                "productType",
                "productID"
        };
    }

    public static PayDetail parse(String json) {
        JSONObject dataJSONObject = JSON.parseObject(json);
        // A reply without code reads as 0 and is treated as a failure.
        if (dataJSONObject.getIntValue("code") == 200) {

            // The nested data object is bound to PayDetail without re-serialising it.
            PayDetail payDetail = dataJSONObject.getObject("data", PayDetail.class);
            return payDetail;

        }
        return null;
    }

}
