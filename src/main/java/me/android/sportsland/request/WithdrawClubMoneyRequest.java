/*
 * Builds a POST withdrawal request for a club, keyed by userID, clubID and withdrawAmount, and
 * reads back only the reply's status code.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

public class WithdrawClubMoneyRequest extends SportslandStringRequest
{
	public static String myURL = "/v4clubRequestWithdraw";
	public static int METHOD = Method.POST;
	
	public WithdrawClubMoneyRequest(Response.Listener<String> listener,
			Response.ErrorListener errorListener, String... values)
	{
		super( METHOD, myURL, listener, errorListener, values );
	}

	@Override
	String[] getKeys()
	{
		String[] keys = new String[] {
				"userID",
				"clubID",
				"withdrawAmount",
		};
		return keys;
	}
	
	/**
	 * Returns the "code" field as an int; fastjson gives 0 when the field is absent.
	 */
	public static int parse(String response) {
		JSONObject json = JSON.parseObject(response);
		return json.getIntValue("code");
	}
}
