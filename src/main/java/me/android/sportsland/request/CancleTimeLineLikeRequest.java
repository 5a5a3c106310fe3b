/*
 * Posts a user ID and timeline ID to /vIICancelTimeLineLike; parse gives back only the reply's
 * code, not any data.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

/**
 * 取消点赞
 * 
 */
public class CancleTimeLineLikeRequest extends SportslandStringRequest {

	public static String myURL = "/vIICancelTimeLineLike";
	public static int METHOD = Method.POST;

	public CancleTimeLineLikeRequest(Response.Listener<String> listener,
			Response.ErrorListener errorListener, String... params) {
		super(METHOD, myURL, listener, errorListener, params);
	}

	@Override
	String[] getKeys() {
		return new String[] { "userID", "timeLineID" };
	}

	public static int parse(String response) {
		JSONObject json = JSON.parseObject(response);
		// An absent code comes back as 0, so it never matches a success value such as 200.
		return json.getIntValue("code");
	}

}
