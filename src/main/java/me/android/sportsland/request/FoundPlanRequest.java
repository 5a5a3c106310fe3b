/*
 * Posts a JSON body to /foundPlan and maps a successful JSON reply into a FoundPlanResponse.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;

import me.android.sportsland.bean.FoundPlanResponse;

import org.json.JSONObject;

public class FoundPlanRequest extends SportslandJsonRequest{
    public static String myURL = "/foundPlan";
    public static int METHOD = Request.Method.POST;

    public FoundPlanRequest(org.json.JSONObject jsonRequest, Response.Listener<org.json.JSONObject> listener, Response.ErrorListener errorListener) {
        super(METHOD, myURL, jsonRequest, listener, errorListener);
    }

    /**
     * Volley hands the reply over as an org.json object. It is written out as text and re-read
     * with fastjson, whose getObject can bind the data field to a bean; fastjson's JSONObject is
     * fully qualified because org.json's holds the short name.
     */
    public static FoundPlanResponse parse(org.json.JSONObject response){
        String result = response.toString();
        com.alibaba.fastjson.JSONObject obj = JSON.parseObject(result);
        // Any code but 200 yields null.
        if(obj.getIntValue("code") == 200) {
            return obj.getObject("data", FoundPlanResponse.class);
        }
        return null;
    }
}
