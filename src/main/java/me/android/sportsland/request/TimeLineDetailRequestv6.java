/*
 * Fetches one timeline post from Constants.SERVERURL plus /vIITimeLineDetail for the given userID
 * and timeLineID. The reply reaches the listener as text, and parse makes a TimeLineItem of its
 * data, or null on any other code.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import me.android.sportsland.bean.TimeLineItem;

/**
 * 动态详情
 * 
 */
public class TimeLineDetailRequestv6 extends SportslandStringRequest {

	public static String myURL = "/vIITimeLineDetail";
	public static int METHOD = Method.POST;

	public TimeLineDetailRequestv6(Response.Listener<String> listener,
			Response.ErrorListener errorListener, String... params) {
		super(METHOD, myURL, listener, errorListener, params);
	}

	@Override
	String[] getKeys() {
		// Passing only a user ID leaves timeLineID out of the form entirely.
		return new String[] { "userID", "timeLineID" };
	}

	/**
	 * Returns "data" as TimeLineItem when code is 200, else null.
	 */
	public static TimeLineItem parse(String response) {
		JSONObject json = JSON.parseObject(response);
		if (json.getIntValue("code") == 200) {
			return json.getObject("data", TimeLineItem.class);
		} else {
			return null;
		}
	}

}
