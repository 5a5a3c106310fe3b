/*
 * Posts userID and eventID to the QR path. There is no parse method, so the listener receives the
 * raw reply string and must read it itself.
 */
package me.android.sportsland.request;

import com.android.volley.Response;

public class EventQRRequest extends SportslandStringRequest{

	public static String myURL = "/getQR";
	public static int METHOD = Method.POST;

	public EventQRRequest(Response.Listener<String> listener,
			Response.ErrorListener errorListener, String... args) {
		super(METHOD, myURL, listener, errorListener, args);
	}


	@Override
	String[] getKeys() {
		return new String[] {"userID", "eventID"};
	};


}
