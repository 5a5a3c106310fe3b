/*
 * Posts a plan to /postPlan from string values under eleven keys, and parse returns the reply's
 * numeric code.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

/**
 * method:POST<br/>
 * url:postPlan
 *
 */
public class PostPlanRequestv2 extends SportslandStringRequest {

	public static String myURL = "/postPlan";
	public static int METHOD = Method.POST;

	public PostPlanRequestv2(Response.Listener<String> listener, Response.ErrorListener errorListener,
			String...values) {
		super(METHOD, myURL, listener, errorListener, values);
	}

	@Override
	String[] getKeys() {
		// Two coordinate pairs appear: latitude and longitude right after planLocation, and
		// nowLatitude and nowLongitude at the very end.
		String[] keys = {"userID", "clubID", "planLocation", "latitude",
				"longitude", "sportsType", "planDate", "planTime", "planMsg",
				"nowLatitude", "nowLongitude"};
		return keys;
	}

	/**
	 * @return response code
	 */
	public static int parse(String json){
		JSONObject responseJson = JSON.parseObject(json);
		// Returns 0 when the reply has no code; unparsable text throws from fastjson.
		return responseJson.getIntValue("code");
	}

}
