/*
 * Posts a user ID and show ID to /cancelLike, and reduces the reply to its integer status code.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

/**
 * 取消图秀点赞
 * 
 */
public class CancelLikeShowRequest extends SportslandStringRequest {

	public static String myURL = "/cancelLike";
	public static int METHOD = Method.POST;

	public CancelLikeShowRequest(Response.Listener<String> listener,
			Response.ErrorListener errorListener, String... params) {
		super(METHOD, myURL, listener, errorListener, params);
	}

	@Override
	String[] getKeys() {
		return new String[] { "userID", "showID" };
	}

	public static int parse(String response) {
		JSONObject json = JSON.parseObject(response);
		// No data is read from the reply, and a missing code comes back as 0.
		return json.getIntValue("code");
	}

}
