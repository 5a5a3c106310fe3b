/*
 * Pages through users matching a keyword via /vIISearchUserMore, reading the result as
 * PeopleNearData.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import me.android.sportsland.bean.PeopleNearData;

/**
 * method:POST<br/>
 * url:vIISearchUserMore
 *
 */
public class SearchPeopleRequestv6 extends SportslandStringRequest {

	public static String myURL = "/vIISearchUserMore";
	public static int METHOD = Method.POST;

	public SearchPeopleRequestv6(Response.Listener<String> listener, Response.ErrorListener errorListener,
			String...values) {
		super(METHOD, myURL, listener, errorListener, values);
	}

	@Override
	String[] getKeys() {
		String[] keys = {"userID", "keyword", "pageNumber"};
		return keys;
	}

	/**
	 * Returns null for any code but 200; otherwise fastjson binds the data object's fields onto
	 * PeopleNearData by name, or yields null if data is absent.
	 */
	public static PeopleNearData parse(String json){
		JSONObject responseJson = JSON.parseObject(json);
		PeopleNearData searchUserData = null;
		if (responseJson.getIntValue("code") == 200) {
			searchUserData = responseJson.getObject("data", PeopleNearData.class);
		}
		return searchUserData;
	}

}
