/*
 * Posts a user ID and friend ID to /v4addFriend; parse returns only the reply's status code, for
 * the caller to judge.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

/**
 * 添加好友
 * 
 */
public class AddFriendRequest extends SportslandStringRequest {

	public static String myURL = "/v4addFriend";
	public static int METHOD = Method.POST;

	public AddFriendRequest(Response.Listener<String> listener,
			Response.ErrorListener errorListener, String... params) {
		super(METHOD, myURL, listener, errorListener, params);
	}

	@Override
	String[] getKeys() {
		return new String[] { "userID", "friendID" };
	}

	public static int parse(String response) {
		JSONObject json = JSON.parseObject(response);
		// Returns 0 when the reply has no code field, since getIntValue defaults absent keys to 0.
		return json.getIntValue("code");
	}

}
