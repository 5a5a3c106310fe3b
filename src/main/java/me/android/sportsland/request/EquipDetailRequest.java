/*
 * Sends userID and equipID by POST to the equipment detail path and maps the reply to a
 * FoundEquip. The parse method returns the bean only when the reply's code is 200, and null
 * otherwise.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import me.android.sportsland.bean.FoundEquip;

public class EquipDetailRequest extends SportslandStringRequest{

	/**
	 * Path and method are passed to the superclass constructor. Neither field is final, so
	 * reassigning one changes every request built afterwards.
	 */
	public static String myURL = "/v4equipDetail";
	public static int METHOD = Method.POST;

	public EquipDetailRequest(Response.Listener<String> listener,
			Response.ErrorListener errorListener, String... args) {
		super(METHOD, myURL, listener, errorListener, args);
		
	}


	@Override
	String[] getKeys() {
		return new String[] {"userID", "equipID"};
	}

	public static FoundEquip parse(String response) {
		JSONObject jsonObj = JSON.parseObject(response);
		FoundEquip equipData;
		int i = jsonObj.getIntValue("code");
		// getIntValue gives 0 for a missing code, so such replies also return null.
		if(i == 200){
			equipData = jsonObj.getObject("data", FoundEquip.class);
		} else {
			equipData = null;
		}
		return equipData;		
	}


}
