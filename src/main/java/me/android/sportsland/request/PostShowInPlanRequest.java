/*
 * Posts a show to /postShow under five string keys, with postID among them. parse reads back the
 * planClose flag from the reply.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

/**
 * method:POST<br/>
 * url:postShow
 *
 */
public class PostShowInPlanRequest extends SportslandStringRequest {

	public static String myURL = "/postShow";
	public static int METHOD = Method.POST;

	public PostShowInPlanRequest(Response.Listener<String> listener, Response.ErrorListener errorListener,
			String...values) {
		super(METHOD, myURL, listener, errorListener, values);
	}

	@Override
	String[] getKeys() {
		String[] keys = {"userID", "postID", "showLocation", "showImg", "showMsg"};
		return keys;
	}

	/**
	 * 返回 200 & data: planClose  true,false
	 */
	public static boolean parse(String json){
		// Only a 200 reply is read further. For {"code":200,"data":{"planClose":true}} the result
		// is true, while {"code":500}, or a reply with no code (read as 0), returns false.
		JSONObject responseJson = JSON.parseObject(json);
		int code = responseJson.getIntValue("code");
		Boolean planClose = false;
		if (code == 200) {
			planClose = responseJson.getJSONObject("data").getBoolean("planClose");
		}
		return planClose;
	}

}
