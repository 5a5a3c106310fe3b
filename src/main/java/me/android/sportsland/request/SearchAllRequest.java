/*
 * Runs a keyword search through /vIIFoundSearch and maps the reply's data object onto
 * FoundSearchData.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import me.android.sportsland.bean.FoundSearchData;

/**
 * method:POST<br/>
 * url:vIIFoundSearch
 *
 */
public class SearchAllRequest extends SportslandStringRequest {

	public static String myURL = "/vIIFoundSearch";
	public static int METHOD = Method.POST;

	public SearchAllRequest(Response.Listener<String> listener, Response.ErrorListener errorListener,
			String...values) {
		super(METHOD, myURL, listener, errorListener, values);
	}

	/**
	 * No pageNumber key, unlike the club, course and people searches, which all add one.
	 */
	@Override
	String[] getKeys() {
		String[] keys = {"userID", "keyword"};
		return keys;
	}

	/**
	 * For code 200, returns FoundSearchData bound by field name from data. Any other code, or a
	 * reply with no code, gives null.
	 */
	public static FoundSearchData parse(String json){
		JSONObject responseJson = JSON.parseObject(json);
		FoundSearchData showsBean = null;
		if (responseJson.getIntValue("code") == 200) {
			showsBean = responseJson.getObject("data", FoundSearchData.class);
		}
		return showsBean;
	}

}
