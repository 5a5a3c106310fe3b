/*
 * Fetches one page of clubs for a city by posting userID, pageNumber and city, and maps the
 * reply's data object to FoundClubData.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import me.android.sportsland.bean.FoundClubData;

public class FoundClubListRequest extends SportslandStringRequest{

	public static String myURL = "/v3FoundClub";
	public static int METHOD = Method.POST;

	

	public FoundClubListRequest(Response.Listener<String> listener,
			Response.ErrorListener errorListener, String... args) {
		super(METHOD, myURL, listener, errorListener, args);
	}


	@Override
	String[] getKeys() {
		return new String[] {"userID", "pageNumber", "city"};
	}

	public static FoundClubData parse(String response) {
		JSONObject jsonObj = JSON.parseObject(response);
		FoundClubData clubData;
		int i = jsonObj.getIntValue("code");
		// A non-200 code gives null, so a null result cannot tell a server error apart from a
		// reply that has no code.
		if(i == 200){
			clubData = jsonObj.getObject("data", FoundClubData.class);
		} else {
			clubData = null;
		}
		return clubData;
	}


}
