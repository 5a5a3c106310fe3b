/*
 * Posts userID and courseID to /v4revokeCourse, and parse extracts the numeric code from the reply
 * text.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

/**
 * method:POST<br/>
 * url:v4revokeCourse
 *
 */
public class RevokeCourseRequest extends SportslandStringRequest {

	public static String myURL = "/v4revokeCourse";
	public static int METHOD = Method.POST;

	public RevokeCourseRequest(Response.Listener<String> listener, Response.ErrorListener errorListener,
			String...values) {
		super(METHOD, myURL, listener, errorListener, values);
	}

	@Override
	String[] getKeys() {
		String[] keys = {"userID", "courseID"};
		return keys;
	}

	/**
	 * Gives 0 for a reply without code, which never equals 200.
	 */
	public static int parse(String json){
		JSONObject responseJson = JSON.parseObject(json);
		return responseJson.getIntValue("code");
	}
}
