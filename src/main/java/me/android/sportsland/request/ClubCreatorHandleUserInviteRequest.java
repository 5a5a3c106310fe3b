/*
 * Posts the acting user, club and applicant IDs to /v4clubCreatorHandleUserInvite, and returns the
 * reply's status code.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

/**
 * 社长处理用户加群申请
 * 
 */
public class ClubCreatorHandleUserInviteRequest extends SportslandStringRequest {

	public static String myURL = "/v4clubCreatorHandleUserInvite";
	public static int METHOD = Method.POST;

	public ClubCreatorHandleUserInviteRequest(Response.Listener<String> listener,
			Response.ErrorListener errorListener, String... params) {
		super(METHOD, myURL, listener, errorListener, params);
	}

	@Override
	String[] getKeys() {
		// No accept or reject field is sent; only these three IDs go out, in this order.
		return new String[] { "userID", "clubID", "applyUserID" };
	}

	public static int parse(String response) {
		JSONObject json = JSON.parseObject(response);
		return json.getIntValue("code");
	}

}
