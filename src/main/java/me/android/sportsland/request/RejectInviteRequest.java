/*
 * Posts userID and postID to /rejectTheInvite, and parse returns the reply's integer code.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

/**
 * method:POST<br/>
 * url:rejectTheInvite
 *
 */
public class RejectInviteRequest extends SportslandStringRequest {

	public static String myURL = "/rejectTheInvite";
	public static int METHOD = Method.POST;

	public RejectInviteRequest(Response.Listener<String> listener, Response.ErrorListener errorListener,
			String...values) {
		super(METHOD, myURL, listener, errorListener, values);
	}

	@Override
	String[] getKeys() {
		// Same two keys as the /postShare request; only the path differs.
		String[] keys = {"userID", "postID"};
		return keys;
	}

	/**
	 * @return response code
	 */
	public static int parse(String json){
		JSONObject responseJson = JSON.parseObject(json);
		// Returns 0 when the reply carries no code.
		return responseJson.getIntValue("code");
	}

}
