/*
 * Sets up a POST to the bank-card list endpoint for one userID. The static parse turns a reply
 * with code 200 into BankCard objects.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import java.util.List;

import me.android.sportsland.bean.BankCard;

public class MyBankCardListRequest extends SportslandStringRequest {

    /**
     * The path and HTTP verb below are handed to the superclass constructor. Each request subclass
     * in this package declares its own pair.
     */
    public static String myURL = "/v4userBankList";
    public static int METHOD = Method.POST;

    public MyBankCardListRequest(Response.Listener<String> listener, Response.ErrorListener errorListener, String... params) {
        super(METHOD, myURL, listener, errorListener, params);
    }

    /**
     * The single key name the superclass gets for this endpoint.
     */
    @Override
    String[] getKeys() {
        return new String[]{
                "userID"
        };
    }

    public static List<BankCard> parse(String json) {
        JSONObject dataJSONObject = JSON.parseObject(json);
        // fastjson's getIntValue gives 0 when code is absent, so a missing code also falls through
        // to null.
        if (dataJSONObject.getIntValue("code") == 200) {

            // The bankList array is written back to JSON text and then parsed again as a typed
            // BankCard list.
            String dataString = dataJSONObject.getJSONArray("bankList").toJSONString();
            List<BankCard> bankCards = JSON.parseArray(dataString, BankCard.class);
            return bankCards;

        }
        return null;
    }

}
