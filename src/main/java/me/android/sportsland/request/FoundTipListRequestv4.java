/*
 * Posts a caller-built JSON body to the v4 tips list path. Callers turn the org.json reply into
 * FoundTipsData through parse.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;

import me.android.sportsland.bean.FoundTipsData;

import org.json.JSONObject;

public class FoundTipListRequestv4 extends SportslandJsonRequest{

    public static String myURL = "/v4tipsList";
    public static int METHOD = Method.POST;


    public FoundTipListRequestv4(JSONObject jsonRequest,
                                 Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(METHOD, myURL, jsonRequest, listener, errorListener);

    }

    public static FoundTipsData parse(JSONObject response) {
        // The reply is written back to text and parsed by fastjson because the bean binding is
        // done there. Codes other than 200 return null.
        String strg = response.toString();
        com.alibaba.fastjson.JSONObject jsonObj = JSON.parseObject(strg);
        FoundTipsData foundTips;
        int i = jsonObj.getIntValue("code");
        if (i == 200) {
            foundTips = jsonObj.getObject("data", FoundTipsData.class);
        } else {
            foundTips = null;
        }
        return foundTips;
    }

}
