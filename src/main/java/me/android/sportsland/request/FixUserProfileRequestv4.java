/*
 * Posts a caller-built JSON body to the v4 profile update path through the JSON request base.
 * Reading the JSONObject reply is left to the listener, since this class has no parse method.
 */
package me.android.sportsland.request;

import com.android.volley.Response;

import org.json.JSONObject;

public class FixUserProfileRequestv4 extends SportslandJsonRequest{

	public static String myURL = "/v4fixUserProfile";
	public static int METHOD = Method.POST;


	public FixUserProfileRequestv4(JSONObject jsonRequest,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		super(METHOD, myURL, jsonRequest, listener, errorListener);

	}

}
