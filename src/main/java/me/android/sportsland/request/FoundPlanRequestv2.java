/*
 * Posts a caller-built JSON body to the plan path and converts the org.json reply into a
 * FoundPlanResponse using fastjson.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;

import me.android.sportsland.bean.FoundPlanResponse;

import org.json.JSONObject;

public class FoundPlanRequestv2 extends SportslandJsonRequest {
	
	public static String myURL = "/foundPlan";
	public static int METHOD = Method.POST;
	

	public FoundPlanRequestv2(JSONObject jsonRequest,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		super(METHOD, myURL, jsonRequest, listener, errorListener);
		
	}

	public static FoundPlanResponse parse(JSONObject response) {
		// The org.json object is turned back into text so that fastjson, which does the bean
		// binding, can parse it. A code other than 200 yields null.
		String strg = response.toString();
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
