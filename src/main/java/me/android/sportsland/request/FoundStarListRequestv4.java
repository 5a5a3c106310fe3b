/*
 * Fetches a page of interviews by posting userID and pageNumber, and binds the data object of a
 * code-200 reply to FoundStarData.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import me.android.sportsland.bean.FoundStarData;

public class FoundStarListRequestv4 extends SportslandStringRequest{

	public static String myURL = "/v4interviewList";
	public static int METHOD = Method.POST;

	public FoundStarListRequestv4(Response.Listener<String> listener,
			Response.ErrorListener errorListener, String... args) {
		super(METHOD, myURL, listener, errorListener, args);
	}


	@Override
	String[] getKeys() {
		return new String[] {"userID", "pageNumber"};
	}

	public static FoundStarData parse(String response) {
		JSONObject jsonObj = JSON.parseObject(response);
		FoundStarData starData;
		// getIntValue reads an absent code as 0, so such a reply takes the null branch.
		int i = jsonObj.getIntValue("code");
		if(i == 200){
			starData = jsonObj.getObject("data", FoundStarData.class);
		} else {
			starData = null;
		}
		return starData;
	}

}
