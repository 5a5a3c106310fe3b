/*
 * Posts a caller-built JSON body to /vIIPostClubExpress via the JSON request base class, leaving
 * the JSONObject reply to the listener.
 */
package me.android.sportsland.request;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * method:POST<br/>
 * url:vIIPostClubExpress
 *
 */
public class PostTimeLineForClubRequest extends SportslandJsonRequest {

	public static String myURL = "/vIIPostClubExpress";
	public static int METHOD = Method.POST;

	public PostTimeLineForClubRequest(JSONObject request, Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener){
		super(METHOD, myURL, request, listener, errorListener);
	}

}
