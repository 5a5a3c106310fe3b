/*
 * Builds a POST to /postComment from caller strings plus a fixed key list, and parse reads the
 * reply text back as its numeric code.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

/**
 * method:POST<br/>
 * url:postComment
 *
 */
public class PostCommentRequest extends SportslandStringRequest {

	public static String myURL = "/postComment";
	public static int METHOD = Method.POST;

	public PostCommentRequest(Response.Listener<String> listener, Response.ErrorListener errorListener,
			String...values) {
		super(METHOD, myURL, listener, errorListener, values);
	}

	/**
	 * Four keys in fixed order; a new array is built on each call, so a caller changing it does
	 * not affect later calls.
	 */
	@Override
	String[] getKeys() {
		String[] keys = {"userID", "showID", "toUserID", "commentContent"};
		return keys;
	}

	/**
	 * @return response code
	 */
	public static int parse(String json){
		// A reply without code reads as 0 through getIntValue, and text that is not JSON makes
		// fastjson throw.
		JSONObject responseJson = JSON.parseObject(json);
		return responseJson.getIntValue("code");
	}

}
