/*
 * Posts a plan to /vIIPostPlan with the /v3PostPlan key list plus planLocationImg, fifteen keys in
 * all, and parse reduces the reply to its code.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

/**
 * method:POST<br/>
 * url:vIIPostPlan
 *
 */
public class PostPlanRequestv6 extends SportslandStringRequest {

	public static String myURL = "/vIIPostPlan";
	public static int METHOD = Method.POST;

	public PostPlanRequestv6(Response.Listener<String> listener, Response.ErrorListener errorListener,
			String...values) {
		super(METHOD, myURL, listener, errorListener, values);
	}

	@Override
	String[] getKeys() {
		// planLocationImg is appended last, so the first fourteen keys keep the /v3PostPlan order.
		String[] keys = {
			"userID", "clubID", "planTitle", "planCost", "planUserLimit",
			"planLocation", "latitude", "longitude", "sportsType", "planDate",
			"planTime", "planMsg", "nowLatitude", "nowLongitude", "planLocationImg"
		};
		return keys;
	}

	/**
	 * @return response code
	 */
	public static int parse(String json){
		// Invalid JSON throws from fastjson, and a missing code reads as 0.
		JSONObject responseJson = JSON.parseObject(json);
		return responseJson.getIntValue("code");
	}

}
