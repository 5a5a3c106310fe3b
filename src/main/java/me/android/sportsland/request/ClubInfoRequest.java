/*
 * Posts a user ID and club ID to /v3ClubDetail, and maps the reply's data to a Club bean; it
 * matches ClubDetailRequestv4 except for the path.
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
public class ClubInfoRequest extends SportslandStringRequest {

	public static String myURL = "/v3ClubDetail";
	public static int METHOD = Method.POST;

	public ClubInfoRequest(Response.Listener<String> listener,
			Response.ErrorListener errorListener, String... params) {
		super(METHOD, myURL, listener, errorListener, params);
	}

	@Override
	String[] getKeys() {
		return new String[] { "userID", "clubID" };
	}

	public static Club parse(String response) {
		JSONObject json = JSON.parseObject(response);
		// A non-200 or absent code returns null instead of a Club.
		if (json.getIntValue("code") == 200) {
			return json.getObject("data", Club.class);
		} else {
			return null;
		}
	}

}
