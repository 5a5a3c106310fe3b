/*
 * Posts userID and clubID to /quitClub, and parse reduces the reply to its numeric code, or 0 if
 * the field is absent.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

/**
 * method:POST<br/>
 * url:quitClub
 *
 */
public class QuitClubRequest extends SportslandStringRequest {

	/**
	 * Read by the constructor each time, so reassigning it redirects only requests built
	 * afterwards.
	 */
	public static String myURL = "/quitClub";
	public static int METHOD = Method.POST;

	public QuitClubRequest(Response.Listener<String> listener, Response.ErrorListener errorListener,
			String...values) {
		super(METHOD, myURL, listener, errorListener, values);
	}

	@Override
	String[] getKeys() {
		String[] keys = {"userID", "clubID"};
		return keys;
	}

	/**
	 * @return response code
	 */
	public static int parse(String json){
		JSONObject responseJson = JSON.parseObject(json);
		return responseJson.getIntValue("code");
	}

}
