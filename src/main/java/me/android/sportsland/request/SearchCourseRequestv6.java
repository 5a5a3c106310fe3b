/*
 * Pages through courses matching a keyword via /vIISearchCourseMore and binds the reply's data
 * onto CourseListData.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import me.android.sportsland.bean.CourseListData;

/**
 * method:POST<br/>
 * url:vIISearchCourseMore
 *
 */
public class SearchCourseRequestv6 extends SportslandStringRequest {

	public static String myURL = "/vIISearchCourseMore";
	public static int METHOD = Method.POST;

	public SearchCourseRequestv6(Response.Listener<String> listener, Response.ErrorListener errorListener,
			String...values) {
		super(METHOD, myURL, listener, errorListener, values);
	}

	@Override
	String[] getKeys() {
		String[] keys = {"userID", "keyword", "pageNumber"};
		return keys;
	}

	/**
	 * For example, {"code":200,"data":{...}} gives a filled CourseListData, while {"code":404}, or
	 * a reply with no code, gives null.
	 */
	public static CourseListData parse(String json){
		JSONObject responseJson = JSON.parseObject(json);
		CourseListData courseListData = null;
		if (responseJson.getIntValue("code") == 200) {
			courseListData = responseJson.getObject("data", CourseListData.class);
		}
		return courseListData;
	}

}
