/*
 * Pages through clubs from /v4clubListByNear, posting only a user ID and page number with no
 * location fields, and maps the reply's data to ClubListData.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import me.android.sportsland.bean.ClubListData;

/**
 * 附近的俱乐部
 * 
 */
public class ClubListByNearRequestv4 extends SportslandStringRequest {

	public static String myURL = "/v4clubListByNear";
	public static int METHOD = Method.POST;

	public ClubListByNearRequestv4(Response.Listener<String> listener,
			Response.ErrorListener errorListener, String... params) {
		super(METHOD, myURL, listener, errorListener, params);
	}

	@Override
	String[] getKeys() {
		return new String[] { "userID", "pageNumber" };
	}

	public static ClubListData parse(String response) {
		JSONObject json = JSON.parseObject(response);
		// Code 200 gives a bean; every other code, or a missing one read as 0, gives null.
		if (json.getIntValue("code") == 200) {
			return json.getObject("data", ClubListData.class);
		} else {
			return null;
		}
	}

}
