package me.android.sportsland.request;

import com.android.volley.Response;

/**
 * Declares a POST to /v4lockState with a single userID key. It has no parser, so callers read the
 * String handed to their listener.
 */
public class MyPrivacyStateRequest extends SportslandStringRequest {

    public static String myURL = "/v4lockState";
    public static int METHOD = Method.POST;

    public MyPrivacyStateRequest(Response.Listener<String> listener, Response.ErrorListener errorListener, String... params) {
        super(METHOD, myURL, listener, errorListener, params);
    }

    @Override
    String[] getKeys() {
        return new String[]{
                "userID"
        };
    }
}
