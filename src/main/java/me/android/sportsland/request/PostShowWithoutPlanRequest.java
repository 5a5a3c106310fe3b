/*
 * Posts a show to /v4postShowWithoutPlan. It defines no parse method, so the string listener
 * handles the reply.
 */
package me.android.sportsland.request;

import com.android.volley.Response;

/**
 * method:POST<br/>
 * url:v4postShowWithoutPlan
 *
 */
public class PostShowWithoutPlanRequest extends SportslandStringRequest {

	public static String myURL = "/v4postShowWithoutPlan";
	public static int METHOD = Method.POST;

	public PostShowWithoutPlanRequest(Response.Listener<String> listener, Response.ErrorListener errorListener,
			String...values) {
		super(METHOD, myURL, listener, errorListener, values);
	}

	/**
	 * Same five-key shape as the /postShow request, with sportsType in the slot postID holds
	 * there.
	 */
	@Override
	String[] getKeys() {
		String[] keys = {"userID", "sportsType", "showLocation", "showImg", "showMsg"};
		return keys;
	}

}
