/*
 * Pages through a club's trainer members at /v4clubUserListForTrainer, and binds the reply's data
 * to ClubMemberData, the member bean rather than a trainer-specific one.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import me.android.sportsland.bean.ClubMemberData;

/**
 * 社团教练列表
 * 
 */
public class ClubCoachesRequestv4 extends SportslandStringRequest {

	public static String myURL = "/v4clubUserListForTrainer";
	public static int METHOD = Method.POST;

	public ClubCoachesRequestv4(Response.Listener<String> listener,
			Response.ErrorListener errorListener, String... params) {
		super(METHOD, myURL, listener, errorListener, params);
	}

	@Override
	String[] getKeys() {
		return new String[] { "userID", "clubID", "pageNumber" };
	}

	public static ClubMemberData parse(String response) {
		JSONObject json = JSON.parseObject(response);
		// Returns null for any code but 200; for example, {"code":500} or a reply with no code at
		// all.
		if (json.getIntValue("code") == 200) {
			return json.getObject("data", ClubMemberData.class);
		} else {
			return null;
		}
	}

}
