/*
 * Fetches a page of equipment by posting userID and pageNumber. The parse method binds the data
 * object of a code-200 reply to FoundEquipData.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import me.android.sportsland.bean.FoundEquipData;

public class FoundEquipListRequestv4 extends SportslandStringRequest{

	public static String myURL = "/v4equipList";
	public static int METHOD = Method.POST;

	public FoundEquipListRequestv4(Response.Listener<String> listener,
			Response.ErrorListener errorListener, String... args) {
		super(METHOD, myURL, listener, errorListener, args);
	}


	@Override
	String[] getKeys() {
		return new String[] {"userID", "pageNumber"};
	}

	public static FoundEquipData parse(String response) {
		JSONObject jsonObj = JSON.parseObject(response);
		FoundEquipData equipData;
		int i = jsonObj.getIntValue("code");
		if(i == 200){
			// fastjson's binding drops fields of data that FoundEquipData does not declare, and
			// fields missing from data keep their defaults.
			equipData = jsonObj.getObject("data", FoundEquipData.class);
		} else {
			equipData = null;
		}
		return equipData;		
	}

}
