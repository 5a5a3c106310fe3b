/*
 * Fetches another user's profile from Constants.SERVERURL plus /userInfo, posting userID and
 * otherUserID. parse maps the data object to UserInfo when code is 200, else returns null.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import me.android.sportsland.bean.UserInfo;

/**
 * 其他用户的资料
 * 
 */
public class UserInfoRequest extends SportslandStringRequest {

	public static String myURL = "/userInfo";
	public static int METHOD = Method.POST;

	public UserInfoRequest(Response.Listener<String> listener,
			Response.ErrorListener errorListener, String... params) {
		super(METHOD, myURL, listener, errorListener, params);
	}

	@Override
	String[] getKeys() {
		// Values bind by position: the first constructor value becomes userID and the second
		// otherUserID.
		return new String[] { "userID", "otherUserID" };
	}

	/**
	 * Returns "data" as UserInfo when code is 200, else null.
	 */
	public static UserInfo parse(String response) {
		JSONObject json = JSON.parseObject(response);
		if (json.getIntValue("code") == 200) {
			return json.getObject("data", UserInfo.class);
		} else {
			return null;
		}
	}

}
