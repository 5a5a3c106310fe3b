/*
 * Posts a plan to /v3PostPlan. Compared with the /postPlan request it adds title, cost and user
 * limit keys, giving fourteen in all, and parse returns the reply code.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

/**
 * method:POST<br/>
 * url:v3PostPlan
 *
 */
public class PostPlanRequestv3 extends SportslandStringRequest {

	public static String myURL = "/v3PostPlan";
	public static int METHOD = Method.POST;

	public PostPlanRequestv3(Response.Listener<String> listener, Response.ErrorListener errorListener,
			String...values) {
		super(METHOD, myURL, listener, errorListener, values);
	}

	@Override
	String[] getKeys() {
		// planTitle, planCost and planUserLimit sit between clubID and planLocation, so every
		// later key moves three places from the /postPlan list.
		String[] keys = {
			"userID", "clubID", "planTitle", "planCost", "planUserLimit",
			"planLocation", "latitude", "longitude", "sportsType", "planDate",
			"planTime", "planMsg", "nowLatitude", "nowLongitude"
		};
		return keys;
	}

	/**
	 * @return response code
	 */
	public static int parse(String json){
		// A reply with no code gives 0, never 200.
		JSONObject responseJson = JSON.parseObject(json);
		return responseJson.getIntValue("code");
	}

}
