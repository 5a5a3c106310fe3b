/*
 * Pages through clubs matching a keyword via /vIISearchClubMore, binding the data object of a 200
 * reply onto ClubListData.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import me.android.sportsland.bean.ClubListData;

/**
 * method:POST<br/>
 * url:vIISearchClubMore
 *
 */
public class SearchClubRequestv6 extends SportslandStringRequest {

	public static String myURL = "/vIISearchClubMore";
	public static int METHOD = Method.POST;

	public SearchClubRequestv6(Response.Listener<String> listener, Response.ErrorListener errorListener,
			String...values) {
		super(METHOD, myURL, listener, errorListener, values);
	}

	/**
	 * Same three keys as the course and people searches; only the path and result type differ.
	 */
	@Override
	String[] getKeys() {
		String[] keys = {"userID", "keyword", "pageNumber"};
		return keys;
	}

	/**
	 * Yields null unless code is 200, and a 200 reply lacking data also yields null.
	 */
	public static ClubListData parse(String json){
		JSONObject responseJson = JSON.parseObject(json);
		ClubListData searchClubData = null;
		if (responseJson.getIntValue("code") == 200) {
			searchClubData = responseJson.getObject("data", ClubListData.class);
		}
		return searchClubData;
	}

}
