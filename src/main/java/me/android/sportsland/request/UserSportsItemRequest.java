/*
 * Builds a POST to "/userSportsItem" with the single parameter userID, and reads the user's sports
 * items as a list of strings.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import java.util.ArrayList;

/**
 * 用户的运动项目
 * 
 */
public class UserSportsItemRequest extends SportslandStringRequest {

	public static String myURL = "/userSportsItem";
	public static int METHOD = Method.POST;

	public UserSportsItemRequest(Response.Listener<String> listener,
			Response.ErrorListener errorListener, String... params) {
		super(METHOD, myURL, listener, errorListener, params);
	}

	@Override
	String[] getKeys() {
		return new String[] { "userID" };
	}

	/**
	 * Returns the "data" array when code is 200, else null.
	 */
	public static ArrayList<String> parse(String response) {
		JSONObject json = JSON.parseObject(response);
		String data = json.getString("data");
		// Here data is checked as well, so a code-200 reply without data also gives null; the
		// parsed list is copied into an ArrayList because that is the type parse returns.
		if (json.getIntValue("code") == 200 && data != null) {
			return new ArrayList<String>(JSON.parseArray(data, String.class));
		} else {
			return null;
		}
	}

}
