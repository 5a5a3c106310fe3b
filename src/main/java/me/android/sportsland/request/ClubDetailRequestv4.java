/*
 * Fetches a club's details from /v4clubDetail by user and club ID, and maps the reply's data to a
 * single Club bean, the same type ClubInfoRequest returns.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import me.android.sportsland.bean.Club;

/**
 * 社团简介
 * 
 */
public class ClubDetailRequestv4 extends SportslandStringRequest {

	public static String myURL = "/v4clubDetail";
	public static int METHOD = Method.POST;

	public ClubDetailRequestv4(Response.Listener<String> listener,
			Response.ErrorListener errorListener, String... params) {
		super(METHOD, myURL, listener, errorListener, params);
	}

	@Override
	String[] getKeys() {
		return new String[] { "userID", "clubID" };
	}

	public static Club parse(String response) {
		JSONObject json = JSON.parseObject(response);
		// Any code but 200, including no code at all, yields null.
		if (json.getIntValue("code") == 200) {
			return json.getObject("data", Club.class);
		} else {
			return null;
		}
	}

}
