/*
 * Loads one page of comments on a timeline post: userID, timeLineID and pageNumber post to
 * Constants.SERVERURL plus /vIITimeLineCommentList. parse maps data to TimeLineCommentData on code
 * 200.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import me.android.sportsland.bean.TimeLineCommentData;

/**
 * 动态的评论列表
 * 
 */
public class TimeLineCommentListRequest extends SportslandStringRequest {

	public static String myURL = "/vIITimeLineCommentList";
	public static int METHOD = Method.POST;

	public TimeLineCommentListRequest(Response.Listener<String> listener,
			Response.ErrorListener errorListener, String... params) {
		super(METHOD, myURL, listener, errorListener, params);
	}

	@Override
	String[] getKeys() {
		// Order matters: values bind by position, so passing the page before the timeline ID would
		// send each under the other's key.
		return new String[] { "userID", "timeLineID", "pageNumber" };
	}

	/**
	 * Returns "data" as TimeLineCommentData when code is 200, else null.
	 */
	public static TimeLineCommentData parse(String response) {
		JSONObject json = JSON.parseObject(response);
		if (json.getIntValue("code") == 200) {
			return json.getObject("data", TimeLineCommentData.class);
		} else {
			return null;
		}
	}

}
