/*
 * Sends a POST to /vIIPostTimeLineLike keyed by userID and timeLineID, and parse returns the
 * integer code from the reply.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

/**
 * method:POST<br/>
 * url:vIIPostTimeLineLike
 *
 */
public class PostTimeLineLikeRequest extends SportslandStringRequest {

	public static String myURL = "/vIIPostTimeLineLike";
	public static int METHOD = Method.POST;

	public PostTimeLineLikeRequest(Response.Listener<String> listener, Response.ErrorListener errorListener,
			String...values) {
		super(METHOD, myURL, listener, errorListener, values);
	}

	@Override
	String[] getKeys() {
		String[] keys = {"userID", "timeLineID"};
		return keys;
	}

	/**
	 * @return response code
	 */
	public static int parse(String json){
		// A reply without code gives 0; text that is not JSON throws from fastjson.
		JSONObject responseJson = JSON.parseObject(json);
		return responseJson.getIntValue("code");
	}

}
