/*
 * Loads one page of likes on a timeline post, posting userID, timeLineID and pageNumber to
 * Constants.SERVERURL plus /vIITimeLineLikeList. parse maps data to TimeLineLikeData when code is
 * 200.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import me.android.sportsland.bean.TimeLineLikeData;

/**
 * 动态的点赞列表
 * 
 */
public class TimeLineLikeListRequest extends SportslandStringRequest {

	public static String myURL = "/vIITimeLineLikeList";
	public static int METHOD = Method.POST;

	public TimeLineLikeListRequest(Response.Listener<String> listener,
			Response.ErrorListener errorListener, String... params) {
		super(METHOD, myURL, listener, errorListener, params);
	}

	@Override
	String[] getKeys() {
		// With values ("u1", "t9", "1") the form is userID=u1, timeLineID=t9 and pageNumber=1.
		return new String[] { "userID", "timeLineID", "pageNumber" };
	}

	/**
	 * Returns "data" as TimeLineLikeData when code is 200, else null.
	 */
	public static TimeLineLikeData parse(String response) {
		JSONObject json = JSON.parseObject(response);
		if (json.getIntValue("code") == 200) {
			return json.getObject("data", TimeLineLikeData.class);
		} else {
			return null;
		}
	}

}
