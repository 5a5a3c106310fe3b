/*
 * Posts a caller-built JSON body to /postTiming through the JSON request base class, with the
 * reply going to a listener typed for JSONObject.
 */
package me.android.sportsland.request;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * method:POST<br/>
 * url:postTiming
 *
 */
public class PostRecordRequest extends SportslandJsonRequest {

	/**
	 * Read by the constructor, so reassigning it affects only requests built afterwards.
	 */
	public static String myURL = "/postTiming";
	public static int METHOD = Method.POST;

	public PostRecordRequest(JSONObject request, Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener){
		super(METHOD, myURL, request, listener, errorListener);
	}

	public static int parse(String json){
		return 1;
	}
}
