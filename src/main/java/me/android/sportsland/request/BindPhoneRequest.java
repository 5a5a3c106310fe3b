/*
 * Posts a user ID, verification code and phone number to /v4phoneBind, and reports only the
 * reply's status code.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

/**
 * 绑定手机号请求
 * 
 */
public class BindPhoneRequest extends SportslandStringRequest {

	public static String myURL = "/v4phoneBind";
	public static int METHOD = Method.POST;

	public BindPhoneRequest(Response.Listener<String> listener,
			Response.ErrorListener errorListener, String... params) {
		super(METHOD, myURL, listener, errorListener, params);
	}

	@Override
	String[] getKeys() {
		// Field order matters here: the verification code is listed before the phone number, and
		// the values must follow that order.
		return new String[] { "userID", "verifyCode", "phoneNumber" };
	}

	public static int parse(String response) {
		JSONObject json = JSON.parseObject(response);
		return json.getIntValue("code");
	}

}
