/*
 * Posts a user ID and post ID to /cancelClubPlan; parse returns the reply's status code for the
 * caller to interpret.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

/**
 * 解散社团活动
 * 
 */
public class CancelClubPlanRequest extends SportslandStringRequest {

	public static String myURL = "/cancelClubPlan";
	public static int METHOD = Method.POST;

	public CancelClubPlanRequest(Response.Listener<String> listener,
			Response.ErrorListener errorListener, String... params) {
		super(METHOD, myURL, listener, errorListener, params);
	}

	@Override
	String[] getKeys() {
		return new String[] { "userID", "postID" };
	}

	public static int parse(String response) {
		JSONObject json = JSON.parseObject(response);
		// A reply with no code field returns 0, because getIntValue defaults missing keys to 0.
		return json.getIntValue("code");
	}

}
