/*
 * Lists one page of another user's clubs: userID, otherUserID and pageNumber post to
 * Constants.SERVERURL plus /v4userAllClubList. parse maps data to ClubListData on code 200, else
 * returns null.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import me.android.sportsland.bean.ClubListData;

/**
 * 某个用户的全部俱乐部
 * 
 */
public class UserAllClubListRequestv4 extends SportslandStringRequest {

	public static String myURL = "/v4userAllClubList";
	public static int METHOD = Method.POST;

	public UserAllClubListRequestv4(Response.Listener<String> listener,
			Response.ErrorListener errorListener, String... params) {
		super(METHOD, myURL, listener, errorListener, params);
	}

	@Override
	String[] getKeys() {
		// userID comes first and otherUserID second; swapping the two constructor values swaps
		// what the server receives.
		return new String[] { "userID", "otherUserID", "pageNumber" };
	}

	/**
	 * Returns "data" as ClubListData when code is 200, else null.
	 */
	public static ClubListData parse(String response) {
		JSONObject json = JSON.parseObject(response);
		if (json.getIntValue("code") == 200) {
			return json.getObject("data", ClubListData.class);
		} else {
			return null;
		}
	}

}
