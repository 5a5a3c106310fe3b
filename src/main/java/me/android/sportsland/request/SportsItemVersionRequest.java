/*
 * Posts to Constants.SERVERURL plus /sportsItemVersion with no form fields, because getKeys is
 * empty and constructor values are never paired. The listener receives the unparsed reply text.
 */
package me.android.sportsland.request;

import com.android.volley.Response;

/**
 * 运动项目列表的版本号与启动广告, 调用者自己读取 ver、tagVer、ad
 * 
 */
public class SportsItemVersionRequest extends SportslandStringRequest {

	public static String myURL = "/sportsItemVersion";
	public static int METHOD = Method.POST;

	public SportsItemVersionRequest(Response.Listener<String> listener,
			Response.ErrorListener errorListener, String... params) {
		super(METHOD, myURL, listener, errorListener, params);
	}

	@Override
	String[] getKeys() {
		return new String[0];
	}

}
