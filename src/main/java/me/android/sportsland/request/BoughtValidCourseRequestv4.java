/*
 * Pages through a user's course list at /v4myCourseList by POST; the reply's data object becomes a
 * CourseListData bean, the same type the expired-course request uses.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import me.android.sportsland.bean.CourseListData;

/**
 * 购买了的有效课程
 * 
 */
public class BoughtValidCourseRequestv4 extends SportslandStringRequest {

	public static String myURL = "/v4myCourseList";
	public static int METHOD = Method.POST;

	public BoughtValidCourseRequestv4(Response.Listener<String> listener,
			Response.ErrorListener errorListener, String... params) {
		super(METHOD, myURL, listener, errorListener, params);
	}

	@Override
	String[] getKeys() {
		return new String[] { "userID", "pageNumber" };
	}

	public static CourseListData parse(String response) {
		JSONObject json = JSON.parseObject(response);
		// Only code 200 produces a bean; a missing code reads as 0 and, like any other code,
		// yields null.
		if (json.getIntValue("code") == 200) {
			return json.getObject("data", CourseListData.class);
		} else {
			return null;
		}
	}

}
