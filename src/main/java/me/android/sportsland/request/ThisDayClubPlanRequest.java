/*
 * Fetches the user's club plans for one day: userID and reqDate post to Constants.SERVERURL plus
 * /thisDayClubPlan, and the listener gets the reply text. parse maps its data object to
 * ThisDayClubPlanData when code is 200.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import me.android.sportsland.bean.ThisDayClubPlanData;

/**
 * 某一天我的俱乐部的计划
 * 
 */
public class ThisDayClubPlanRequest extends SportslandStringRequest {

	public static String myURL = "/thisDayClubPlan";
	public static int METHOD = Method.POST;

	public ThisDayClubPlanRequest(Response.Listener<String> listener,
			Response.ErrorListener errorListener, String... params) {
		super(METHOD, myURL, listener, errorListener, params);
	}

	@Override
	String[] getKeys() {
		// Only two keys, so a third constructor value would never be sent.
		return new String[] { "userID", "reqDate" };
	}

	/**
	 * Returns "data" as ThisDayClubPlanData when code is 200, else null.
	 */
	public static ThisDayClubPlanData parse(String response) {
		JSONObject json = JSON.parseObject(response);
		if (json.getIntValue("code") == 200) {
			return json.getObject("data", ThisDayClubPlanData.class);
		} else {
			return null;
		}
	}

}
