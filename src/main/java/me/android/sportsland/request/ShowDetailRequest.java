/*
 * Loads one show by userID and showID from /showDetail and turns the reply into a FoundShow that
 * also records the response code.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import me.android.sportsland.bean.FoundShow;

/**
 * method:POST<br/>
 * url:showDetail
 *
 */
public class ShowDetailRequest extends SportslandStringRequest {

	public static String myURL = "/showDetail";
	public static int METHOD = Method.POST;

	public ShowDetailRequest(Response.Listener<String> listener, Response.ErrorListener errorListener,
			String...values) {
		super(METHOD, myURL, listener, errorListener, values);
	}

	@Override
	String[] getKeys() {
		String[] keys = {"userID", "showID"};
		return keys;
	}

	/**
	 * @return the show carrying its code for 200 or 403, otherwise null
	 */
	public static FoundShow parse(String json){
		JSONObject responseJson = JSON.parseObject(json);
		int code = responseJson.getIntValue("code");
		FoundShow foundShow = null;
		// A 403 is handled like a 200, so the caller gets an object whose code tells the two
		// apart. For example, {"code":403} with no data yields an empty FoundShow with code 403.
		if (code == 200 || code == 403) {
			foundShow = responseJson.getObject("data", FoundShow.class);
			// A new FoundShow replaces a missing data object, so setCode below always has an
			// object to act on.
			if (foundShow == null) {
				foundShow = new FoundShow();
			}
			foundShow.setCode(code);
		}
		return foundShow;
	}

}
