/*
 * Posts only userID to the v4 event list path and converts the reply's data array into IndexEvent
 * beans.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import java.util.List;

import me.android.sportsland.bean.IndexEvent;

public class EventListRequestv4 extends SportslandStringRequest {

	public static String myURL = "/v4eventList";
	public static int METHOD = Method.POST;

	public EventListRequestv4(Response.Listener<String> listener,
			Response.ErrorListener errorListener, String... args) {
		super(METHOD, myURL, listener, errorListener, args);
	}


	@Override
	String[] getKeys() {
		return new String[] {"userID"};
	}

	public static List<IndexEvent> parse(String response) {
		JSONObject jsonObj = JSON.parseObject(response);
		List<IndexEvent> eventData = null;
		int i = jsonObj.getIntValue("code");
		if(i == 200){
			// The array is written back to JSON text and parsed again so fastjson can bind each
			// element to IndexEvent. The result keeps the array's order.
			JSONArray array = jsonObj.getJSONArray("data");
			eventData = JSON.parseArray(array.toJSONString(), IndexEvent.class);
		}
		return eventData;		
	}

}
