package me.android.sportsland.request;

import com.android.volley.Response;

/**
 * Only configures a POST to /v4myInfo keyed by userID. There is no parse method, so the listener
 * gets the reply as an untouched string.
 */
public class MyPersonalInfoRequest extends SportslandStringRequest {

    public static String myURL = "/v4myInfo";
    public static int METHOD = Method.POST;

    public MyPersonalInfoRequest(Response.Listener<String> listener, Response.ErrorListener errorListener, String... params) {
        super(METHOD, myURL, listener, errorListener, params);
    }

    @Override
    String[] getKeys() {
        return new String[]{
                "userID"
        };
    }
}
