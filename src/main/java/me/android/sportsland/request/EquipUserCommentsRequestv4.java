/*
 * Posts userID and equipID to the equipment player path and turns the reply's data array into a
 * list of UserInfo, one element per array entry.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import java.util.List;

import me.android.sportsland.bean.UserInfo;

public class EquipUserCommentsRequestv4 extends SportslandStringRequest{

	public static String myURL = "/v4equipPlayer";
	public static int METHOD = Method.POST;

	public EquipUserCommentsRequestv4(Response.Listener<String> listener,
			Response.ErrorListener errorListener, String... args) {
		super(METHOD, myURL, listener, errorListener, args);
	}


	@Override
	String[] getKeys() {
		return new String[] {"userID", "equipID"};
	}

	public static List<UserInfo> parse(String response) {
		// toString on a String returns the same text, so this step only gives the input a new
		// name.
		String strg = response.toString();
		JSONObject jsonObj = JSON.parseObject(strg);
		List<UserInfo> list = null;
		int i = jsonObj.getIntValue("code");
		// Any code other than 200, including a missing one read as 0, leaves the list null rather
		// than empty.
		if(i == 200){
			JSONArray array = jsonObj.getJSONArray("data");
			list = JSON.parseArray(array.toJSONString(), UserInfo.class);
		}
		return list;
	}

}
