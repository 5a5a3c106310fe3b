/*
 * Posts user, post and location fields to /agreeJoinPlan; parse hands back the raw status code,
 * not a data bean.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

/**
 * 同意加入福局
 * 
 */
public class AgreeJoinPlanRequest extends SportslandStringRequest {

	public static String myURL = "/agreeJoinPlan";
	public static int METHOD = Method.POST;

	public AgreeJoinPlanRequest(Response.Listener<String> listener,
			Response.ErrorListener errorListener, String... params) {
		super(METHOD, myURL, listener, errorListener, params);
	}

	@Override
	String[] getKeys() {
		// Latitude and longitude are sent as strings alongside the IDs, in this field order.
		return new String[] { "userID", "postID", "latitude", "longitude" };
	}

	public static int parse(String response) {
		JSONObject json = JSON.parseObject(response);
		return json.getIntValue("code");
	}

}
