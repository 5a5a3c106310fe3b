/*
 * Posts userID and eventID to the event detail path, and parse maps the reply's data object to an
 * EventInfo.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import me.android.sportsland.bean.EventInfo;

public class EventDetailRequest extends SportslandStringRequest{

	public static String myURL = "/eventDetail";
	public static int METHOD = Method.POST;

	public EventDetailRequest(Response.Listener<String> listener,
			Response.ErrorListener errorListener, String... args) {
		super(METHOD, myURL, listener, errorListener, args);
	}


	@Override
	String[] getKeys() {
		return new String[] {"userID", "eventID"};
	}

	public static EventInfo parse(String response){
		JSONObject jsonObj = JSON.parseObject(response);
		EventInfo eInfo;
		int i = jsonObj.getIntValue("code");
		// For example, {"code":200,"data":{...}} yields a filled EventInfo, while {"code":500}
		// yields null, so callers must check for null.
		if(i == 200){
			eInfo = jsonObj.getObject("data", EventInfo.class);
		} else {
			eInfo = null;
		}
		return eInfo;		
	}
	


}
