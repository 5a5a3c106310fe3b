/*
 * Posts to Constants.SERVERURL plus /v4sportsItem with no form fields, because getKeys is empty
 * and any values given to the constructor are dropped. The reply text goes to the listener
 * unparsed.
 */
package me.android.sportsland.request;

import com.android.volley.Response;

/**
 * 全部运动项目, 调用者自己读取 data 数组
 * 
 */
public class SportsItemRequestv4 extends SportslandStringRequest {

	public static String myURL = "/v4sportsItem";
	public static int METHOD = Method.POST;

	public SportsItemRequestv4(Response.Listener<String> listener,
			Response.ErrorListener errorListener, String... params) {
		super(METHOD, myURL, listener, errorListener, params);
	}

	@Override
	String[] getKeys() {
		return new String[0];
	}

}
