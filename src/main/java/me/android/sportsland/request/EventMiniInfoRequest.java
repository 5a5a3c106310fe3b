/*
 * Requests the short form of an event by eventID alone, without a userID, and maps the data object
 * of a code-200 reply to EventMiniInfo.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import me.android.sportsland.bean.EventMiniInfo;

public class EventMiniInfoRequest extends SportslandStringRequest{

	public static String myURL = "/getEventMiniInfo";
	public static int METHOD = Method.POST;

	public EventMiniInfoRequest(Response.Listener<String> listener,
			Response.ErrorListener errorListener, String... args) {
		super(METHOD, myURL, listener, errorListener, args);
	}


	@Override
	String[] getKeys() {
		return new String[] {"eventID"};
	}

	public static EventMiniInfo parse(String response) {
		JSONObject jsonObj = JSON.parseObject(response);
		EventMiniInfo eventMiniInfo;
		int i = jsonObj.getIntValue("code");
		// Only an exact code of 200 counts as success. Every other value, including 0 for an
		// absent code, returns null.
		if(i == 200){
			eventMiniInfo = jsonObj.getObject("data", EventMiniInfo.class);			
		} else {
			eventMiniInfo = null;
		}
		return eventMiniInfo;
	}

}
