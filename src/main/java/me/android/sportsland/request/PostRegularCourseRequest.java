/*
 * Posts a caller-built JSON body to /vIIPostCourse via the JSON request base class. It has no
 * parse method, so reply handling is left to the JSONObject listener.
 */
package me.android.sportsland.request;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * method:POST<br/>
 * url:vIIPostCourse
 *
 */
public class PostRegularCourseRequest extends SportslandJsonRequest {

	public static String myURL = "/vIIPostCourse";
	public static int METHOD = Method.POST;

	public PostRegularCourseRequest(JSONObject request, Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener){
		super(METHOD, myURL, request, listener, errorListener);
	}

}
