/*
 * Posts userID to the v3 found index path and binds the reply's data object to FoundIndexv3 when
 * the code is 200.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import me.android.sportsland.bean.FoundIndexv3;

public class FoundIndexRequestv3 extends SportslandStringRequest{

	public static String myURL = "/v3foundIndex";
    public static int METHOD = Method.POST;



    public FoundIndexRequestv3(Response.Listener<String> listener,
            Response.ErrorListener errorListener, String... args) {
        super(METHOD, myURL, listener, errorListener, args);
    }
	
	@Override
	String[] getKeys() {
        return new String[] {"userID"};
	}

	public static FoundIndexv3 parse(String response){
		JSONObject jsonObj = JSON.parseObject(response);
        FoundIndexv3 foundIndex;
		int i = jsonObj.getIntValue("code");
		// For example, {"code":200,"data":{}} gives a FoundIndexv3 with default fields, while
		// {"code":401} gives null.
		if(i == 200){
           foundIndex = jsonObj.getObject("data", FoundIndexv3.class);
        } else {
            foundIndex = null;
        }
        return foundIndex;
    }

}
