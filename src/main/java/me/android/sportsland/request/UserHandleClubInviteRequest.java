/*
 * Sends the user's acceptance of a club invite, posting userID and clubID to Constants.SERVERURL
 * plus /userHandleClubInvite. parse gives back the reply's code for the caller to test.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

/**
 * 用户同意俱乐部的邀请
 * 
 */
public class UserHandleClubInviteRequest extends SportslandStringRequest {

	public static String myURL = "/userHandleClubInvite";
	public static int METHOD = Method.POST;

	public UserHandleClubInviteRequest(Response.Listener<String> listener,
			Response.ErrorListener errorListener, String... params) {
		super(METHOD, myURL, listener, errorListener, params);
	}

	@Override
	String[] getKeys() {
		// No accept-or-refuse field is sent; the form holds only these two keys.
		return new String[] { "userID", "clubID" };
	}

	/**
	 * Returns the server code for the caller to judge; a reply without one gives 0.
	 */
	public static int parse(String response) {
		JSONObject json = JSON.parseObject(response);
		return json.getIntValue("code");
	}

}
