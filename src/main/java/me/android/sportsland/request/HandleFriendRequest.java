/*
 * Posts userID and friendID to the friend handling path and reduces the reply to its status code.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

public class HandleFriendRequest  extends SportslandStringRequest {

	public static String myURL = "/handleFriend";
	public static int METHOD = Method.POST;



	public HandleFriendRequest(Response.Listener<String> listener,
			Response.ErrorListener errorListener, String... args) {
		super(METHOD, myURL, listener, errorListener, args);
	}

	@Override
	String[] getKeys() {
		return new String[] {"userID", "friendID"};
	}
	
	public static int parse(String response){
		JSONObject jsObj = JSON.parseObject(response);
		// Callers must compare this value themselves. A value of 0 means the reply carried no
		// code.
		int i = jsObj.getIntValue("code");
		return i;
	}

}
