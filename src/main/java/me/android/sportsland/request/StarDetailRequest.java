/*
 * Asks Constants.SERVERURL plus /v4interviewDetail for one interview, sending userID and
 * interviewID in that positional order. The listener gets the raw reply, and parse turns it into a
 * FoundStar, or null when code is not 200.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import me.android.sportsland.bean.FoundStar;

/**
 * 明星访谈详情
 * 
 */
public class StarDetailRequest extends SportslandStringRequest {

	public static String myURL = "/v4interviewDetail";
	public static int METHOD = Method.POST;

	public StarDetailRequest(Response.Listener<String> listener,
			Response.ErrorListener errorListener, String... params) {
		super(METHOD, myURL, listener, errorListener, params);
	}

	@Override
	String[] getKeys() {
		return new String[] { "userID", "interviewID" };
	}

	/**
	 * Returns "data" as FoundStar when code is 200, else null.
	 */
	public static FoundStar parse(String response) {
		JSONObject json = JSON.parseObject(response);
		// Any code but 200, including a reply with no code, takes the null branch.
		if (json.getIntValue("code") == 200) {
			return json.getObject("data", FoundStar.class);
		} else {
			return null;
		}
	}

}
