/*
 * Posts phoneNumber, verifyCode and passWord to the password reset path. With no parse method, the
 * listener reads the raw reply.
 */
package me.android.sportsland.request;

import com.android.volley.Response;

public class ForgetPassWordRequestv3  extends SportslandStringRequest{

	public static String myURL = "/v3ForgetPassWord";
	public static int METHOD = Method.POST;


	public ForgetPassWordRequestv3(Response.Listener<String> listener,
			Response.ErrorListener errorListener, String... args) {
		super(METHOD, myURL, listener, errorListener, args);
	}


	@Override
	String[] getKeys() {
		return new String[] {"phoneNumber", "verifyCode", "passWord"};
	}
	

	
}
