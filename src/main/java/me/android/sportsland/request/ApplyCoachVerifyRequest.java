/*
 * Posts a caller-built JSON body to /v4trainerReqVerify; unlike the string requests it has no
 * parse method, so the listener receives the reply as an org.json JSONObject.
 */
package me.android.sportsland.request;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * 申请成为教练
 * 
 */
public class ApplyCoachVerifyRequest extends SportslandJsonRequest {

	public static String myURL = "/v4trainerReqVerify";
	public static int METHOD = Method.POST;

	public ApplyCoachVerifyRequest(JSONObject jsonRequest,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		super(METHOD, myURL, jsonRequest, listener, errorListener);
	}


}
