/*
 * Sends only a phone number to /v4checkBindGetCode, with no user ID, and returns the reply's
 * status code.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

/**
 * 检查手机号是否可绑定和获取验证码
 * 
 */
public class CheckBindGetCodeRequest extends SportslandStringRequest {

	public static String myURL = "/v4checkBindGetCode";
	public static int METHOD = Method.POST;

	public CheckBindGetCodeRequest(Response.Listener<String> listener,
			Response.ErrorListener errorListener, String... params) {
		super(METHOD, myURL, listener, errorListener, params);
	}

	@Override
	String[] getKeys() {
		return new String[] { "phoneNumber" };
	}

	public static int parse(String response) {
		JSONObject json = JSON.parseObject(response);
		// The code is the whole result; what it means for binding is left to the caller, and a
		// missing code yields 0.
		return json.getIntValue("code");
	}

}
