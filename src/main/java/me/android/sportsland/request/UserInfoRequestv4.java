/*
 * Fetches another user's profile from Constants.SERVERURL plus /v4userInfo with the same userID
 * and otherUserID form as UserInfoRequest. Its parse maps data to UserProfilev4 instead of
 * UserInfo.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import me.android.sportsland.bean.UserProfilev4;

/**
 * 其他用户的资料
 * 
 */
public class UserInfoRequestv4 extends SportslandStringRequest {

	public static String myURL = "/v4userInfo";
	public static int METHOD = Method.POST;

	public UserInfoRequestv4(Response.Listener<String> listener,
			Response.ErrorListener errorListener, String... params) {
		super(METHOD, myURL, listener, errorListener, params);
	}

	@Override
	String[] getKeys() {
		return new String[] { "userID", "otherUserID" };
	}

	/**
	 * Returns "data" as UserProfilev4 when code is 200, else null.
	 */
	public static UserProfilev4 parse(String response) {
		JSONObject json = JSON.parseObject(response);
		// On any other code, including a reply with no code field, the result is null.
		if (json.getIntValue("code") == 200) {
			return json.getObject("data", UserProfilev4.class);
		} else {
			return null;
		}
	}

}
