/*
 * Posts userID and pageNumber as a form to Constants.SERVERURL plus /v3MyJoinedPlanList through
 * the shared base request, which hands the raw reply text to the listener. The caller then passes
 * that text to parse to get the page of joined plans.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import me.android.sportsland.bean.MyJoinedPlan;

/**
 * 我参加的计划列表
 * 
 */
public class MyJoinedPlanListRequestv3 extends SportslandStringRequest {

	public static String myURL = "/v3MyJoinedPlanList";
	public static int METHOD = Method.POST;

	public MyJoinedPlanListRequestv3(Response.Listener<String> listener,
			Response.ErrorListener errorListener, String... params) {
		super(METHOD, myURL, listener, errorListener, params);
	}

	@Override
	String[] getKeys() {
		// Values pair with these keys by position: new MyJoinedPlanListRequestv3(l, e, "u1", "2")
		// sends userID=u1 and pageNumber=2.
		return new String[] { "userID", "pageNumber" };
	}

	/**
	 * Returns "data" as MyJoinedPlan when code is 200, else null.
	 */
	public static MyJoinedPlan parse(String response) {
		JSONObject json = JSON.parseObject(response);
		if (json.getIntValue("code") == 200) {
			return json.getObject("data", MyJoinedPlan.class);
		} else {
			return null;
		}
	}

}
