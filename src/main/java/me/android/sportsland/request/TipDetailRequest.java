/*
 * Fetches one tip's detail from Constants.SERVERURL plus /v4tipDetail, sending userID and tipID.
 * parse returns the data object as FoundTip when code is 200 and null for any other code.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import me.android.sportsland.bean.FoundTip;

/**
 * 贴士详情
 * 
 */
public class TipDetailRequest extends SportslandStringRequest {

	public static String myURL = "/v4tipDetail";
	public static int METHOD = Method.POST;

	/**
	 * METHOD and myURL are read when the constructor runs, so reassigning these public static
	 * fields changes only requests built afterwards.
	 */
	public TipDetailRequest(Response.Listener<String> listener,
			Response.ErrorListener errorListener, String... params) {
		super(METHOD, myURL, listener, errorListener, params);
	}

	@Override
	String[] getKeys() {
		return new String[] { "userID", "tipID" };
	}

	/**
	 * Returns "data" as FoundTip when code is 200, else null.
	 */
	public static FoundTip parse(String response) {
		JSONObject json = JSON.parseObject(response);
		if (json.getIntValue("code") == 200) {
			return json.getObject("data", FoundTip.class);
		} else {
			return null;
		}
	}

}
