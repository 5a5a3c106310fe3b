package me.android.sportsland.request;

import com.android.volley.Response;

/**
 * Declares a phone-number login POST with the phone, password and client-version fields. It has no
 * parser, so the listener handles the raw string.
 */
public class PhoneLoginRequestv3 extends SportslandStringRequest {

    public static String myURL = "/vIIPhoneLogin";
    public static int METHOD = Method.POST;

    public PhoneLoginRequestv3(Response.Listener<String> listener, Response.ErrorListener errorListener, String... params) {
        super(METHOD, myURL, listener, errorListener, params);
    }

    /**
     * The four keys are phoneNumber, passWord, phoneVersion and appVersion.
     */
    @Override
    String[] getKeys() {
        return new String[]{
                "phoneNumber",
                "passWord",
                "phoneVersion",
                "appVersion"
        };
    }

}
