/*
 * Requests one page of the trainer list from /vIITrainerList by POST, and converts the reply's
 * data object into an AllTrainerData bean.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import me.android.sportsland.bean.AllTrainerData;

/**
 * 全部教练列表
 * 
 * 
 */
public class AllCoachesRequestv6 extends SportslandStringRequest {

	public static String myURL = "/vIITrainerList";
	public static int METHOD = Method.POST;

	public AllCoachesRequestv6(Response.Listener<String> listener,
			Response.ErrorListener errorListener, String... params) {
		super(METHOD, myURL, listener, errorListener, params);
	}

	@Override
	String[] getKeys() {
		return new String[] { "userID", "pageNumber" };
	}

	public static AllTrainerData parse(String response) {
		JSONObject json = JSON.parseObject(response);
		// Code 200 is the only success case; a reply like {"code":500}, or one with no code,
		// returns null.
		if (json.getIntValue("code") == 200) {
			return json.getObject("data", AllTrainerData.class);
		} else {
			return null;
		}
	}

}
