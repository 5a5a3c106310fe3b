/*
 * Fetches the details of one purchased course from /v4buyCourseDetail, keyed by user, course and
 * order IDs, and maps the reply's data to a BoughtCourse bean.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import me.android.sportsland.bean.BoughtCourse;

/**
 * 已经购买的课程详情
 *
 */
public class BoughtCourseDetailRequest extends SportslandStringRequest {

	public static String myURL = "/v4buyCourseDetail";
	public static int METHOD = Method.POST;

	public BoughtCourseDetailRequest(Response.Listener<String> listener,
			Response.ErrorListener errorListener, String... params) {
		super(METHOD, myURL, listener, errorListener, params);
	}

	@Override
	String[] getKeys() {
		return new String[] { "userID", "courseID","orderID" };
	}

	public static BoughtCourse parse(String response) {
		JSONObject json = JSON.parseObject(response);
		// Returns null for any non-200 code; for example, {"code":200,"data":{...}} yields a bean,
		// while {"code":500} yields null.
		if (json.getIntValue("code") == 200) {
			return json.getObject("data", BoughtCourse.class);
		} else {
			return null;
		}
	}

}
