/*
 * Posts only a user ID to /v4briefClubList, and returns the clubs found under data.clubInfoList,
 * or null when the reply's code is not 200.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import java.util.List;

import me.android.sportsland.bean.Club;

/**
 * 获取用户的club
 * 
 * 
 */
public class BriefClubListRequestv4 extends SportslandStringRequest {

	public static String myURL = "/v4briefClubList";
	public static int METHOD = Method.POST;

	public BriefClubListRequestv4(Response.Listener<String> listener,
			Response.ErrorListener errorListener, String... params) {
		super(METHOD, myURL, listener, errorListener, params);
	}

	@Override
	String[] getKeys() {
		return new String[] { "userID" };
	}

	public static List<Club> parse(String response) {
		// Starts as null, so every non-200 reply falls through and returns null.
		List<Club> clubs = null;
		JSONObject json = JSON.parseObject(response);
		if (json.getIntValue("code") == 200) {
			json = json.getJSONObject("data");
			JSONArray jArray = json.getJSONArray("clubInfoList");
			// The nested array is re-serialized and parsed so each entry becomes a Club; for
			// example, {"code":200,"data":{"clubInfoList":[{...},{...}]}} yields two clubs.
			clubs = JSON.parseArray(jArray.toJSONString(), Club.class);
		}

		return clubs;
	}

}
