/*
 * Posts to /v4report keyed by userID, type and targetID, and parse reads back the reply's code.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

/**
 * type 举报类型，targetID 举报的目标id
 *
 */
public class ReportVIRequest extends SportslandStringRequest {

	public static String myURL = "/v4report";
	public static int METHOD = Method.POST;

	public ReportVIRequest(Response.Listener<String> listener, Response.ErrorListener errorListener,
			String...values) {
		super(METHOD, myURL, listener, errorListener, values);
	}

	@Override
	String[] getKeys() {
		String[] keys = {"userID", "type", "targetID"};
		return keys;
	}

	/**
	 * Returns the integer code, or 0 when the reply has none; malformed JSON throws from fastjson.
	 */
	public static int parse(String json){
		JSONObject responseJson = JSON.parseObject(json);
		return responseJson.getIntValue("code");
	}
}
