/*
 * Posts registration fields to /v4phoneRegister; there is no parse method, so the raw reply string
 * goes straight to the listener for the caller to read.
 */
package me.android.sportsland.request;

import com.android.volley.Response;

/**
 * 客户端注册
 * 
 */
public class ClientRegisterRequestv3 extends SportslandStringRequest {

	public static String myURL = "/v4phoneRegister";
	public static int METHOD = Method.POST;

	public ClientRegisterRequestv3(Response.Listener<String> listener,
			Response.ErrorListener errorListener, String... params) {
		super(METHOD, myURL, listener, errorListener, params);
	}

	@Override
	String[] getKeys() {
		return new String[] { "phoneNumber", "verifyCode", "passWord",
				"platform", "phoneVersion", "appVersion" };
	}

}
