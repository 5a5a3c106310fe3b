/*
 * Loads one page of a club's courses from /vIclubDetailCourseList by POST, and maps the reply's
 * data object to a ClubCourseData bean.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import me.android.sportsland.bean.ClubCourseData;

/**
 * 社团课程列表
 * 
 */
public class ClubDetailCourseListRequestv4 extends SportslandStringRequest {

	public static String myURL = "/vIclubDetailCourseList";
	public static int METHOD = Method.POST;

	public ClubDetailCourseListRequestv4(Response.Listener<String> listener,
			Response.ErrorListener errorListener, String... params) {
		super(METHOD, myURL, listener, errorListener, params);
	}

	@Override
	String[] getKeys() {
		return new String[] { "userID", "clubID", "pageNumber" };
	}

	public static ClubCourseData parse(String response) {
		JSONObject json = JSON.parseObject(response);
		// Only code 200 yields a bean; {"code":200,"data":{...}} parses, while any other code, or
		// a missing one read as 0, gives null.
		if (json.getIntValue("code") == 200) {
			return json.getObject("data", ClubCourseData.class);
		} else {
			return null;
		}
	}

}
