/*
 * Posts four bank fields to /v4userFixBankInfo, and parse reduces the reply to its integer code.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

/**
 * method:POST<br/>
 * url:v4userFixBankInfo
 *
 */
public class SaveMyBankCardRequest extends SportslandStringRequest {

	public static String myURL = "/v4userFixBankInfo";
	public static int METHOD = Method.POST;

	public SaveMyBankCardRequest(Response.Listener<String> listener, Response.ErrorListener errorListener,
			String...values) {
		super(METHOD, myURL, listener, errorListener, values);
	}

	@Override
	String[] getKeys() {
		String[] keys = {"userID", "bankName", "realName", "bankAccount"};
		return keys;
	}

	/**
	 * Returns 0 when the reply carries no code; text fastjson cannot parse throws instead of
	 * returning.
	 */
	public static int parse(String json){
		JSONObject responseJson = JSON.parseObject(json);
		return responseJson.getIntValue("code");
	}
}
