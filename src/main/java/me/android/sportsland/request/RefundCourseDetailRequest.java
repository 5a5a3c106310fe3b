/*
 * Posts userID, courseID and orderID to /v4refundsDetail. There is no parse method, so converting
 * the reply is left to the string listener.
 */
package me.android.sportsland.request;

import com.android.volley.Response;

/**
 * courseID 课程ID，orderID 订单id
 *
 */
public class RefundCourseDetailRequest extends SportslandStringRequest {

	public static String myURL = "/v4refundsDetail";
	public static int METHOD = Method.POST;

	public RefundCourseDetailRequest(Response.Listener<String> listener, Response.ErrorListener errorListener,
			String...values) {
		super(METHOD, myURL, listener, errorListener, values);
	}

	@Override
	String[] getKeys() {
		String[] keys = {"userID", "courseID", "orderID"};
		return keys;
	}

}
