/*
 * Posts a user ID and requested date to /allPlan, and returns the reply's data array as a list of
 * strings, or null on failure.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import java.util.List;

/**
 * 全国约球日期列表
 */
public class AllPlanDatesRequest extends SportslandStringRequest {

	public static String myURL = "/allPlan";
	public static int METHOD = Method.POST;

	public AllPlanDatesRequest(Response.Listener<String> listener,
			Response.ErrorListener errorListener, String... params) {
		super(METHOD, myURL, listener, errorListener, params);
	}

	@Override
	String[] getKeys() {
		return new String[] { "userID", "reqDate" };
	}

	public static List<String> parse(String response) {
		JSONObject json = JSON.parseObject(response);
		if (json.getIntValue("code") == 200) {
			JSONArray jArray = json.getJSONArray("data");
			// The array is serialized back to JSON text and re-parsed so each element becomes a
			// String; for example, data ["x","y"] gives a two-element list.
			return JSON.parseArray(jArray.toJSONString(), String.class);
		} else {
			return null;
		}
	}

}
