/*
 * Requests a token for one userID from /v4clientGetImToken, and parse pulls it out of the reply's
 * data object.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

/**
 * method:POST<br/>
 * url:v4clientGetImToken
 *
 */
public class RongCloudTokenRequest extends SportslandStringRequest {

	public static String myURL = "/v4clientGetImToken";
	public static int METHOD = Method.POST;

	public RongCloudTokenRequest(Response.Listener<String> listener, Response.ErrorListener errorListener,
			String...values) {
		super(METHOD, myURL, listener, errorListener, values);
	}

	@Override
	String[] getKeys() {
		String[] keys = {"userID"};
		return keys;
	}

	/**
	 * @return token, or an empty string when the code is not 200
	 */
	public static String parse(String json){
		JSONObject responseJson = JSON.parseObject(json);
		// For {"code":200,"data":{"token":"t"}} the result is "t". Any other code, or no code
		// (read as 0), keeps this starting value. A 200 reply whose data lacks token yields null
		// from getString.
		String token = "";
		if (responseJson.getIntValue("code") == 200) {
			token = responseJson.getJSONObject("data").getString("token");
		}
		return token;
	}

}
