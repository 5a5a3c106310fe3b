/*
 * Fetches one page of timeline data from /vIIindex by userID and pageNumber, binding a 200 reply's
 * data object onto TimeLineData.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import me.android.sportsland.bean.TimeLineData;

/**
 * method:POST<br/>
 * url:vIIindex
 *
 */
public class SPIndexRequestv6 extends SportslandStringRequest {

	/**
	 * SPIndexRequestvi posts to this same path but sends only userID and reads Indexv4; the two
	 * differ in keys and result type, not address.
	 */
	public static String myURL = "/vIIindex";
	public static int METHOD = Method.POST;

	public SPIndexRequestv6(Response.Listener<String> listener, Response.ErrorListener errorListener,
			String...values) {
		super(METHOD, myURL, listener, errorListener, values);
	}

	@Override
	String[] getKeys() {
		String[] keys = {"userID", "pageNumber"};
		return keys;
	}

	/**
	 * @return data when the code is 200, otherwise null
	 */
	public static TimeLineData parse(String json){
		JSONObject responseJson = JSON.parseObject(json);
		TimeLineData showsBean = null;
		if (responseJson.getIntValue("code") == 200) {
			// A 200 reply lacking data also yields null, since getObject finds nothing to bind.
			showsBean = responseJson.getObject("data", TimeLineData.class);
		}
		return showsBean;
	}

}
