/*
 * Fetches a user's plans for one day from Constants.SERVERURL plus /v4userDayPlan, posting userID
 * and reqDate. parse turns the data array into a list of Plan, or null on any code but 200.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import java.util.List;

import me.android.sportsland.bean.Plan;

/**
 * 某个用户某一天的计划
 * 
 */
public class UserDayPlanRequestv4 extends SportslandStringRequest {

	public static String myURL = "/v4userDayPlan";
	public static int METHOD = Method.POST;

	public UserDayPlanRequestv4(Response.Listener<String> listener,
			Response.ErrorListener errorListener, String... params) {
		super(METHOD, myURL, listener, errorListener, params);
	}

	@Override
	String[] getKeys() {
		return new String[] { "userID", "reqDate" };
	}

	/**
	 * Returns the "data" array when code is 200, else null.
	 */
	public static List<Plan> parse(String response) {
		JSONObject json = JSON.parseObject(response);
		if (json.getIntValue("code") == 200) {
			// As in the day sports request, data is re-read as text and parsed into one Plan per
			// element.
			return JSON.parseArray(json.getString("data"), Plan.class);
		} else {
			return null;
		}
	}

}
