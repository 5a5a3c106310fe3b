/*
 * Fetches a page of plan shows by posting userID and pageNumber, and binds the data object of a
 * code-200 reply to FoundShowData.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import me.android.sportsland.bean.FoundShowData;

public class FoundShowRequest extends SportslandStringRequest{
	
	public static String myURL = "/planShowList";
	public static int METHOD = Method.POST;



	public FoundShowRequest(Response.Listener<String> listener,
			Response.ErrorListener errorListener, String... args) {
		super(METHOD, myURL, listener, errorListener, args);
	}

	@Override
	String[] getKeys() {
        return new String[]{"userID", "pageNumber"};
	}
	
	public static FoundShowData parse(String response){
		JSONObject jsonObj = JSON.parseObject(response);
		FoundShowData showData;
		int i = jsonObj.getIntValue("code");
		// For {"code":200,"data":{...}} a FoundShowData is returned. For any other code the method
		// returns null without reading data.
		if(i == 200){
			showData = jsonObj.getObject("data", FoundShowData.class);
		} else {
			showData = null;
		}
		return showData;
	}

}
