/*
 * Searches users by name through /v4searchUser, one page at a time, and binds a 200 reply's data
 * onto SearchUserData.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import me.android.sportsland.bean.SearchUserData;

/**
 * method:POST<br/>
 * url:v4searchUser
 *
 */
public class SearchUserRequest extends SportslandStringRequest {

	public static String myURL = "/v4searchUser";
	public static int METHOD = Method.POST;

	public SearchUserRequest(Response.Listener<String> listener, Response.ErrorListener errorListener,
			String...values) {
		super(METHOD, myURL, listener, errorListener, values);
	}

	/**
	 * Unlike every other request here that lists keys, no userID is sent; the search is keyed by
	 * userName and pageNumber.
	 */
	@Override
	String[] getKeys() {
		String[] keys = {"userName", "pageNumber"};
		return keys;
	}

	/**
	 * Returns null for codes other than 200, and for a 200 reply without data.
	 */
	public static SearchUserData parse(String json){
		JSONObject responseJson = JSON.parseObject(json);
		SearchUserData searchUser = null;
		if (responseJson.getIntValue("code") == 200) {
			searchUser = responseJson.getObject("data", SearchUserData.class);
		}
		return searchUser;
	}

}
