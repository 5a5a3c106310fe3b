/*
 * Posts a user ID and post ID to /cancelThePlan, the same fields the club-plan cancel request
 * sends, and returns only the status code.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

/**
 * 用户解散约球
 * 
 */
public class CancelPlanRequest extends SportslandStringRequest {

	public static String myURL = "/cancelThePlan";
	public static int METHOD = Method.POST;

	public CancelPlanRequest(Response.Listener<String> listener,
			Response.ErrorListener errorListener, String... params) {
		super(METHOD, myURL, listener, errorListener, params);
	}

	@Override
	String[] getKeys() {
		return new String[] { "userID", "postID" };
	}

	public static int parse(String response) {
		JSONObject json = JSON.parseObject(response);
		// A missing code reads as 0 through getIntValue's default.
		return json.getIntValue("code");
	}

}
