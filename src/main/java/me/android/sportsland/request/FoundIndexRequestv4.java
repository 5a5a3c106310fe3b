/*
 * Posts userID to the v4 found path and binds the reply's data object to FoundIndexv4_2 when the
 * code is 200, returning null otherwise.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import me.android.sportsland.bean.FoundIndexv4_2;

public class FoundIndexRequestv4 extends SportslandStringRequest{

	public static String myURL = "/v4found";
    public static int METHOD = Method.POST;



    public FoundIndexRequestv4(Response.Listener<String> listener,
            Response.ErrorListener errorListener, String... args) {
        super(METHOD, myURL, listener, errorListener, args);
    }
	
	@Override
	String[] getKeys() {
        return new String[] {"userID"};
	}

	public static FoundIndexv4_2 parse(String response){
		JSONObject jsonObj = JSON.parseObject(response);
        FoundIndexv4_2 foundIndex;
		int i = jsonObj.getIntValue("code");
		if(i == 200){
           // getObject converts the nested JSON value into the bean type in one step, so no
           // separate parsing of data is needed.
           foundIndex = jsonObj.getObject("data", FoundIndexv4_2.class);
        } else {
            foundIndex = null;
        }
        return foundIndex;
    }

}
