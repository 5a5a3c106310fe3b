package me.android.sportsland.request;

import com.android.volley.Request;
import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Sends a prebuilt JSON body instead of named keys, and the listener receives a JSONObject.
 */
public class ModifyCourseRequest extends SportslandJsonRequest {

    public static String myURL = "/v4modifyCourse";
    public static int METHOD = Request.Method.POST;

    public ModifyCourseRequest(JSONObject jsonRequest, Response.Listener<JSONObject> listener,
                               Response.ErrorListener errorListener) {
        super(METHOD, myURL, jsonRequest, listener, errorListener);
    }
}
