/*
 * Fetches the user's own plans and activities for one day from Constants.SERVERURL plus
 * /thisDayMyPlan, posting userID and reqDate. Callers hand the reply text to parse, which yields
 * ThisDayMyPlan or null.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import me.android.sportsland.bean.ThisDayMyPlan;

/**
 * 某一天我的计划与活动
 * 
 */
public class ThisDayMyPlanRequest extends SportslandStringRequest {

	public static String myURL = "/thisDayMyPlan";
	public static int METHOD = Method.POST;

	public ThisDayMyPlanRequest(Response.Listener<String> listener,
			Response.ErrorListener errorListener, String... params) {
		super(METHOD, myURL, listener, errorListener, params);
	}

	@Override
	String[] getKeys() {
		return new String[] { "userID", "reqDate" };
	}

	/**
	 * Returns "data" as ThisDayMyPlan when code is 200, else null.
	 */
	public static ThisDayMyPlan parse(String response) {
		JSONObject json = JSON.parseObject(response);
		// A null return covers every non-200 code, so callers learn only that the call did not
		// succeed, not which code came back.
		if (json.getIntValue("code") == 200) {
			return json.getObject("data", ThisDayMyPlan.class);
		} else {
			return null;
		}
	}

}
