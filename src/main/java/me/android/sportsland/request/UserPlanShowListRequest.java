/*
 * Builds a POST to "/userPlanShowList" with the parameters named userID, postID and pageNumber,
 * and reads a user's shown pictures in a plan as FoundShowData.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import me.android.sportsland.bean.FoundShowData;

/**
 * 某个用户在一个计划里的晒图
 * 
 */
public class UserPlanShowListRequest extends SportslandStringRequest {

	public static String myURL = "/userPlanShowList";
	public static int METHOD = Method.POST;

	public UserPlanShowListRequest(Response.Listener<String> listener,
			Response.ErrorListener errorListener, String... params) {
		super(METHOD, myURL, listener, errorListener, params);
	}

	@Override
	String[] getKeys() {
		return new String[] { "userID", "postID", "pageNumber" };
	}

	/**
	 * Returns "data" as FoundShowData when code is 200, else null.
	 */
	public static FoundShowData parse(String response) {
		JSONObject json = JSON.parseObject(response);
		if (json.getIntValue("code") == 200) {
			// getObject maps the fields of the "data" object onto FoundShowData, and a code-200
			// reply with no data gives null rather than an empty object.
			return json.getObject("data", FoundShowData.class);
		} else {
			return null;
		}
	}

}
