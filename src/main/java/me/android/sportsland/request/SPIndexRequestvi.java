/*
 * Fetches /vIIindex with only a userID and binds the reply's data object onto Indexv4.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import me.android.sportsland.bean.Indexv4;

/**
 * method:POST<br/>
 * url:vIIindex
 *
 */
public class SPIndexRequestvi extends SportslandStringRequest {

	public static String myURL = "/vIIindex";
	public static int METHOD = Method.POST;

	public SPIndexRequestvi(Response.Listener<String> listener, Response.ErrorListener errorListener,
			String...values) {
		super(METHOD, myURL, listener, errorListener, values);
	}

	@Override
	String[] getKeys() {
		// Having no pageNumber key is what sets this apart from SPIndexRequestv6, which posts to
		// the same path.
		String[] keys = {"userID"};
		return keys;
	}

	/**
	 * @return data when the code is 200, otherwise null
	 */
	public static Indexv4 parse(String json){
		JSONObject responseJson = JSON.parseObject(json);
		Indexv4 indexvi = null;
		// Because fastjson reads a missing code as 0, a reply with no code also ends in null.
		if (responseJson.getIntValue("code") == 200) {
			indexvi = responseJson.getObject("data", Indexv4.class);
		}
		return indexvi;
	}

}
