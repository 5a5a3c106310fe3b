/*
 * Fetches another user's clubs from /v3ClubList, sending both the requesting user ID and
 * otherUserID, and returns the data array as a list of Club beans.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import java.util.List;

import me.android.sportsland.bean.Club;

/**
 * 获取特定用户的Club list
 * 
 */
public class ClubAccordingToUserRequest extends SportslandStringRequest {

	public static String myURL = "/v3ClubList";
	public static int METHOD = Method.POST;

	public ClubAccordingToUserRequest(Response.Listener<String> listener,
			Response.ErrorListener errorListener, String... params) {
		super(METHOD, myURL, listener, errorListener, params);
	}

	@Override
	String[] getKeys() {
		return new String[] { "userID", "otherUserID" };
	}

	public static List<Club> parse(String response) {
		// Stays null unless the code is 200, so a failure returns null rather than an empty list.
		List<Club> clubs = null;
		JSONObject json = JSON.parseObject(response);
		if (json.getIntValue("code") == 200) {
			JSONArray jArray = json.getJSONArray("data");
			// For example, data [{...}] yields a one-element list.
			clubs = JSON.parseArray(jArray.toJSONString(), Club.class);
		}

		return clubs;
	}

}
