/*
 * Posts userID and the feedback content, and reports the outcome only as the reply's numeric code.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

public class FeedbackRequest extends SportslandStringRequest {

	public static String myURL = "/feedback";
	public static int METHOD = Method.POST;

	

	public FeedbackRequest(Response.Listener<String> listener,
			Response.ErrorListener errorListener, String... args) {
		super(METHOD, myURL, listener, errorListener, args);
	}


	@Override
	String[] getKeys() {
		return new String[] {"userID", "content"};
	}

	public static int parse(String response) {
		// Returns the code unchanged, for example 200 on success. A reply with no code gives 0.
		JSONObject jsonObject = JSON.parseObject(response);
		return jsonObject.getIntValue("code");
	}

}
