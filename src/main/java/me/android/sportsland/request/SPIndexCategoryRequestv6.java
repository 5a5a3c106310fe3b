/*
 * Fetches one page of timeline data for a type from /vIICategory. fastjson maps the reply's data
 * object onto TimeLineData.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import me.android.sportsland.bean.TimeLineData;

/**
 * method:POST<br/>
 * url:vIICategory
 *
 */
public class SPIndexCategoryRequestv6 extends SportslandStringRequest {

	public static String myURL = "/vIICategory";
	public static int METHOD = Method.POST;

	public SPIndexCategoryRequestv6(Response.Listener<String> listener, Response.ErrorListener errorListener,
			String...values) {
		super(METHOD, myURL, listener, errorListener, values);
	}

	/**
	 * Adds type to the userID and pageNumber keys that the /vIIindex timeline request sends; both
	 * read the same TimeLineData type.
	 */
	@Override
	String[] getKeys() {
		String[] keys = {"userID", "pageNumber", "type"};
		return keys;
	}

	/**
	 * @return data when the code is 200, otherwise null
	 */
	public static TimeLineData parse(String json){
		JSONObject responseJson = JSON.parseObject(json);
		TimeLineData showsBean = null;
		if (responseJson.getIntValue("code") == 200) {
			// fastjson binds the data object's fields onto TimeLineData by name. A 200 reply with
			// no data gives null, the same as a failed code.
			showsBean = responseJson.getObject("data", TimeLineData.class);
		}
		return showsBean;
	}

}
