/*
 * Posts a caller-built JSON body to the club photo path through the JSON request base class, which
 * hands the reply to the given listeners.
 */
package me.android.sportsland.request;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * method:POST<br/>
 * url:postClubPhoto
 *
 */
public class PostClubPhotoRequest extends SportslandJsonRequest {

	public static String myURL = "/postClubPhoto";
	public static int METHOD = Method.POST;

	public PostClubPhotoRequest(JSONObject request, Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener){
		super(METHOD, myURL, request, listener, errorListener);
	}

	public static int parse(String json){
		return 1;
	}

}
