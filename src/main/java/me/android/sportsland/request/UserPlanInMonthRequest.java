/*
 * Builds a POST to "/userPlanInMonth" with the parameters named userID, otherUserID and reqDate,
 * and reads the reply as the list of dates on which the user has plans.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import java.util.List;

/**
 * 某个用户一个月内有计划的日期
 * 
 */
public class UserPlanInMonthRequest extends SportslandStringRequest {

	public static String myURL = "/userPlanInMonth";
	public static int METHOD = Method.POST;

	public UserPlanInMonthRequest(Response.Listener<String> listener,
			Response.ErrorListener errorListener, String... params) {
		super(METHOD, myURL, listener, errorListener, params);
	}

	@Override
	String[] getKeys() {
		return new String[] { "userID", "otherUserID", "reqDate" };
	}

	/**
	 * Returns the "data" array when code is 200, else null.
	 */
	public static List<String> parse(String response) {
		JSONObject json = JSON.parseObject(response);
		// A reply without a code reads as 0, so it also gives null, the same as any code other
		// than 200.
		if (json.getIntValue("code") == 200) {
			return JSON.parseArray(json.getString("data"), String.class);
		} else {
			return null;
		}
	}

}
