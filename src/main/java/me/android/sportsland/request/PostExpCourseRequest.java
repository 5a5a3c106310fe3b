/*
 * Posts a caller-built JSON body to /vIIPostExpCourse via the JSON request base class. It has no
 * parse method, so the reply is left to the listener, which is typed to receive a JSONObject.
 */
package me.android.sportsland.request;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * method:POST<br/>
 * url:vIIPostExpCourse
 *
 */
public class PostExpCourseRequest extends SportslandJsonRequest {

	public static String myURL = "/vIIPostExpCourse";
	public static int METHOD = Method.POST;

	public PostExpCourseRequest(JSONObject request, Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener){
		super(METHOD, myURL, request, listener, errorListener);
	}

}
