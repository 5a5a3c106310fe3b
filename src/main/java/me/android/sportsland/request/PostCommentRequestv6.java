/*
 * Sends a timeline comment as a POST to /vIIPostTimeLineComment built from string values under
 * four keys, then parse reduces the reply to its integer code.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

/**
 * method:POST<br/>
 * url:vIIPostTimeLineComment
 *
 */
public class PostCommentRequestv6 extends SportslandStringRequest {

	public static String myURL = "/vIIPostTimeLineComment";
	public static int METHOD = Method.POST;

	public PostCommentRequestv6(Response.Listener<String> listener, Response.ErrorListener errorListener,
			String...values) {
		super(METHOD, myURL, listener, errorListener, values);
	}

	/**
	 * Same shape as the /postComment request, but keyed by timeLineID and comment rather than
	 * showID and commentContent.
	 */
	@Override
	String[] getKeys() {
		String[] keys = {"userID", "timeLineID", "toUserID", "comment"};
		return keys;
	}

	/**
	 * @return response code
	 */
	public static int parse(String json){
		// An absent code comes back as 0, which never equals 200.
		JSONObject responseJson = JSON.parseObject(json);
		return responseJson.getIntValue("code");
	}

}
