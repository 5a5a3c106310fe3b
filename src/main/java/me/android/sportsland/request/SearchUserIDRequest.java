/*
 * Posts a single userID to /v4getUser, and parse returns only the reply's code, leaving any data
 * it carries unread.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

/**
 * method:POST<br/>
 * url:v4getUser
 *
 */
public class SearchUserIDRequest extends SportslandStringRequest {

	public static String myURL = "/v4getUser";
	public static int METHOD = Method.POST;

	public SearchUserIDRequest(Response.Listener<String> listener, Response.ErrorListener errorListener,
			String...values) {
		super(METHOD, myURL, listener, errorListener, values);
	}

	@Override
	String[] getKeys() {
		String[] keys = {"userID"};
		return keys;
	}

	/**
	 * @return response code
	 */
	public static int parse(String json){
		// A missing code reads as 0 through getIntValue, and invalid JSON throws from fastjson.
		JSONObject responseJson = JSON.parseObject(json);
		return responseJson.getIntValue("code");
	}

}
