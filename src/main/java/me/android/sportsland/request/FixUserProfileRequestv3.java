/*
 * Posts a caller-built JSON object to the v3 profile update path through the JSON request base.
 * The listener gets the reply as an org.json JSONObject, and there is no parse helper here.
 */
package me.android.sportsland.request;

import com.android.volley.Response;

import org.json.JSONObject;

public class FixUserProfileRequestv3 extends SportslandJsonRequest{
	
	public static String myURL = "/v3FixUserProfile";
	public static int METHOD = Method.POST;


	public FixUserProfileRequestv3(JSONObject jsonRequest,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		super(METHOD, myURL, jsonRequest, listener, errorListener);

	}

}
