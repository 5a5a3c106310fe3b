package me.android.sportsland.request;

import com.android.volley.Response;

/**
 * Reports which app channel a user came from by POSTing userID and appFrom to /appFrom. It has no
 * parser, so the listener receives the raw reply.
 */
public class PostAppChannelRequest extends SportslandStringRequest {

    public static String myURL = "/appFrom";
    public static int METHOD = Method.POST;

    public PostAppChannelRequest(Response.Listener<String> listener, Response.ErrorListener errorListener, String... params) {
        super(METHOD, myURL, listener, errorListener, params);
    }

    @Override
    String[] getKeys() {
        return new String[]{
                "userID",
                "appFrom"
        };
    }
}
