/*
 * Posts a caller-built JSON body to the v3 plan path. The parse method converts the org.json reply
 * given to the listener into a fastjson object and binds its data to FoundPlanResponse.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;

import me.android.sportsland.bean.FoundPlanResponse;

import org.json.JSONObject;

public class FoundPlanRequestv3 extends SportslandJsonRequest {

    public static String myURL = "/v3FoundPlan";
    public static int METHOD = Method.POST;


    public FoundPlanRequestv3(JSONObject jsonRequest,
                              Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(METHOD, myURL, jsonRequest, listener, errorListener);

    }

    public static FoundPlanResponse parse(JSONObject response) {
        String strg = response.toString();
        // The fully qualified fastjson type avoids a clash with the imported org.json JSONObject.
        com.alibaba.fastjson.JSONObject jsonObj = JSON.parseObject(strg);
        FoundPlanResponse foundPlan;
        int i = jsonObj.getIntValue("code");
        if (i == 200) {
            foundPlan = jsonObj.getObject("data", FoundPlanResponse.class);
        } else {
            foundPlan = null;
        }
        return foundPlan;
    }

}
