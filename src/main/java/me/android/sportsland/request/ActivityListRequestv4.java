/*
 * Sends a POST to /v4planList with a user ID and page number, and maps the JSON reply's data
 * object to an ActivityListData bean.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import me.android.sportsland.bean.ActivityListData;

/**
 * 各种活动的列表数据
 * 
 */
public class ActivityListRequestv4 extends SportslandStringRequest {

	public static String myURL = "/v4planList";
	public static int METHOD = Method.POST;

	public ActivityListRequestv4(Response.Listener<String> listener,
			Response.ErrorListener errorListener, String... params) {
		super(METHOD, myURL, listener, errorListener, params);
	}

	@Override
	String[] getKeys() {
		return new String[] { "userID", "pageNumber" };
	}

	public static ActivityListData parse(String response) {
		JSONObject json = JSON.parseObject(response);
		// A reply whose code is not 200, or that has no code and so reads as 0 through
		// getIntValue, yields null instead of a bean.
		if (json.getIntValue("code") == 200) {
			return json.getObject("data", ActivityListData.class);
		} else {
			return null;
		}
	}

}
