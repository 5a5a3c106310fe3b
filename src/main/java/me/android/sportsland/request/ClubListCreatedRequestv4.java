/*
 * Pages through the clubs a user created at /v4createdClubList, and maps the reply's data to
 * ClubListData, the same bean the nearby-club request returns.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import me.android.sportsland.bean.ClubListData;

/**
 * 获取用户创建的俱乐部列表
 * 
 */
public class ClubListCreatedRequestv4 extends SportslandStringRequest {

	public static String myURL = "/v4createdClubList";
	public static int METHOD = Method.POST;

	public ClubListCreatedRequestv4(Response.Listener<String> listener,
			Response.ErrorListener errorListener, String... params) {
		super(METHOD, myURL, listener, errorListener, params);
	}

	@Override
	String[] getKeys() {
		return new String[] { "userID", "pageNumber" };
	}

	public static ClubListData parse(String response) {
		JSONObject json = JSON.parseObject(response);
		// Returns null unless the code is exactly 200; for example, {"code":200,"data":{...}}
		// gives a bean.
		if (json.getIntValue("code") == 200) {
			return json.getObject("data", ClubListData.class);
		} else {
			return null;
		}
	}

}
