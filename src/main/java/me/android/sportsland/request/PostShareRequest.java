/*
 * Sends a POST to /postShare keyed by userID and postID, and parse turns the reply text into its
 * integer code.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

/**
 * method:POST<br/>
 * url:postShare
 *
 */
public class PostShareRequest extends SportslandStringRequest {

	public static String myURL = "/postShare";
	public static int METHOD = Method.POST;

	public PostShareRequest(Response.Listener<String> listener, Response.ErrorListener errorListener,
			String...values) {
		super(METHOD, myURL, listener, errorListener, values);
	}

	@Override
	String[] getKeys() {
		// Same two keys as the /rejectTheInvite request; only the path differs.
		String[] keys = {"userID", "postID"};
		return keys;
	}

	/**
	 * @return response code
	 */
	public static int parse(String json){
		// A missing code yields 0 through fastjson's getIntValue.
		JSONObject responseJson = JSON.parseObject(json);
		return responseJson.getIntValue("code");
	}

}
