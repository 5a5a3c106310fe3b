/*
 * Posts an edited plan for a postID together with the userID: its location text, latitude,
 * longitude, sports time and message.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

public class FixThePlanRequest extends SportslandStringRequest{

	public static String myURL = "/fixThePlan";
	public static int METHOD = Method.POST;

	public FixThePlanRequest(Response.Listener<String> listener,
			Response.ErrorListener errorListener, String... args) {
		super(METHOD, myURL, listener, errorListener, args);
	}


	@Override
	String[] getKeys() {
		return new String[] {"userID", "postID", "planLocation", "latitude", "longitude", "sportsTime", "planMsg"};
	}
	
	public static int parse(String response){
		JSONObject jsonObj = JSON.parseObject(response);
		// Only the status code is read. Any data in the reply is ignored, and an absent code
		// yields 0.
		int i = jsonObj.getIntValue("code");
		return i;
	}

}
