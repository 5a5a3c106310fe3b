/*
 * Posts a caller-built JSON body to /vIIPostUserExpress via the JSON request base class. It
 * differs from the /vIIPostClubExpress request only in its path.
 */
package me.android.sportsland.request;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * method:POST<br/>
 * url:vIIPostUserExpress
 *
 */
public class PostTimeLineForUserRequest extends SportslandJsonRequest {

	public static String myURL = "/vIIPostUserExpress";
	public static int METHOD = Method.POST;

	public PostTimeLineForUserRequest(JSONObject request, Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener){
		super(METHOD, myURL, request, listener, errorListener);
	}

}
