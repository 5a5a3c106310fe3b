/*
 * Fetches one page of plans from /theAllPlan by POST, and binds the reply's data object to an
 * AllPlanData bean.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import me.android.sportsland.bean.AllPlanData;

/**
 * 全国约球列表
 *
 */
public class AllPlanListRequest extends SportslandStringRequest {

	public static String myURL = "/theAllPlan";
	public static int METHOD = Method.POST;

	public AllPlanListRequest(Response.Listener<String> listener,
			Response.ErrorListener errorListener, String... params) {
		super(METHOD, myURL, listener, errorListener, params);
	}

	@Override
	String[] getKeys() {
		return new String[] { "userID", "pageNumber" };
	}

	public static AllPlanData parse(String response) {
		JSONObject json = JSON.parseObject(response);
		// Any code other than 200, including a missing code read as 0, returns null, so callers
		// must check for null before use.
		if (json.getIntValue("code") == 200) {
			return json.getObject("data", AllPlanData.class);
		} else {
			return null;
		}
	}

}
