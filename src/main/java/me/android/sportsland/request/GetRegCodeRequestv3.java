/*
 * Posts a phoneNumber to the registration code path and reports only the reply's status code.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

public class GetRegCodeRequestv3 extends SportslandStringRequest{

	public static String myURL = "/v3GetRegCode";
	public static int METHOD = Method.POST;



	public GetRegCodeRequestv3(Response.Listener<String> listener,
			Response.ErrorListener errorListener, String... args) {
		super(METHOD, myURL, listener, errorListener, args);
	}

	@Override
	String[] getKeys() {
		return new String[] {"phoneNumber"};
	}

	public static int parse(String response){
		JSONObject jsonObj = JSON.parseObject(response);
		// The code is returned as it is, for example 200. A reply without a code gives 0.
		int i = jsonObj.getIntValue("code");
		return i;
	}


}
