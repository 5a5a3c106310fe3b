/*
 * Posts userID and chargeID to the charge path and returns the reply's data field as a string.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

public class GetWebPayChargeRequest extends SportslandStringRequest{

	public static String myURL = "/getCharge";
	public static int METHOD = Method.POST;

	public GetWebPayChargeRequest(Response.Listener<String> listener,
			Response.ErrorListener errorListener, String... args) {
		super(METHOD, myURL, listener, errorListener, args);
	}


	@Override
	String[] getKeys() {
		return new String[] {"userID", "chargeID"};
	}
	
	public static String parse(String response){
		JSONObject jsonObj = JSON.parseObject(response);
		String webPay;
		int i = jsonObj.getIntValue("code");
		if(i == 200){
			// getString returns data as text, so if data is a JSON object its serialised form
			// comes back. A non-200 code returns null.
			webPay = jsonObj.getString("data");
		} else {
			webPay = null;
		}
		return webPay;
	}

}
