/*
 * Posts a city to the found index path and maps the data object of a code-200 reply to
 * FoundIndexv2, returning null for any other code.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import me.android.sportsland.bean.FoundIndexv2;

public class FoundIndexRequestv2 extends SportslandStringRequest{

	public static String myURL = "/foundIndex";
	public static int METHOD = Method.POST;



	public FoundIndexRequestv2(Response.Listener<String> listener,
			Response.ErrorListener errorListener, String... args) {
		super(METHOD, myURL, listener, errorListener, args);
	}
	
	@Override
	String[] getKeys() {
		// This endpoint is keyed by city alone, and no userID is sent.
		return new String[] {"city"};
	}

	public static FoundIndexv2 parse(String response){
		JSONObject jsonObj = JSON.parseObject(response);
		FoundIndexv2 foundIndex;
		int i = jsonObj.getIntValue("code");
		if(i == 200){
			foundIndex = jsonObj.getObject("data", FoundIndexv2.class);			
		} else {
			foundIndex = null;
		}
		return foundIndex;		
	}

}
