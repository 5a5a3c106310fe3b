/*
 * Fetches the map positions of a plan's members by posting userID and postID to
 * Constants.SERVERURL plus /userInMap. parse reads data as a list of UserInfoOfSL, or returns null
 * unless code is 200.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import java.util.List;

import me.android.sportsland.bean.UserInfoOfSL;

/**
 * 计划成员在地图上的位置
 * 
 */
public class UserInMapRequest extends SportslandStringRequest {

	public static String myURL = "/userInMap";
	public static int METHOD = Method.POST;

	public UserInMapRequest(Response.Listener<String> listener,
			Response.ErrorListener errorListener, String... params) {
		super(METHOD, myURL, listener, errorListener, params);
	}

	@Override
	String[] getKeys() {
		// The plan is identified by postID; a null postID drops that key from the form.
		return new String[] { "userID", "postID" };
	}

	/**
	 * Returns the "data" array when code is 200, else null.
	 */
	public static List<UserInfoOfSL> parse(String response) {
		JSONObject json = JSON.parseObject(response);
		if (json.getIntValue("code") == 200) {
			return JSON.parseArray(json.getString("data"), UserInfoOfSL.class);
		} else {
			return null;
		}
	}

}
