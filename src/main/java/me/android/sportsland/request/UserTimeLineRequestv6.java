/*
 * Builds a POST request to the user timeline endpoint with userID, otherUserID and pageNumber
 * parameters, and turns its JSON reply into a TimeLineData object.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import me.android.sportsland.bean.TimeLineData;

public class UserTimeLineRequestv6 extends SportslandStringRequest
{
	public static String myURL = "/vIIUserTimeLine";
	public static int METHOD = Method.POST;
	
	public UserTimeLineRequestv6(Response.Listener<String> listener,
			Response.ErrorListener errorListener, String... values)
	{
		super( METHOD, myURL, listener, errorListener, values );
	}

	@Override
	String[] getKeys()
	{
		String[] keys = new String[] {
				"userID",
				"otherUserID",
				"pageNumber",
		};
		return keys;
	}
	
	/**
	 * Gives the "data" object as TimeLineData only when "code" is 200; any other code yields null,
	 * including a missing one, which fastjson reads as 0.
	 */
	public static TimeLineData parse(String response) {
		TimeLineData mTimeLineData = null;
		JSONObject json = JSON.parseObject(response);
		int code = json.getIntValue("code");
		if( code == 200 ) {
			mTimeLineData = json.getObject("data", TimeLineData.class);
		}
		return mTimeLineData;
	}
}
