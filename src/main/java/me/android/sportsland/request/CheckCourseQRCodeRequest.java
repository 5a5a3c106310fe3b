/*
 * Posts a user ID and QR code string to /v4checkQR; parse returns only the status code and ignores
 * any data in the reply.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

/**
 * 检查qrcode,并且返回相应信息
 * 
 */
public class CheckCourseQRCodeRequest extends SportslandStringRequest {

	public static String myURL = "/v4checkQR";
	public static int METHOD = Method.POST;

	public CheckCourseQRCodeRequest(Response.Listener<String> listener,
			Response.ErrorListener errorListener, String... params) {
		super(METHOD, myURL, listener, errorListener, params);
	}

	@Override
	String[] getKeys() {
		return new String[] { "userID", "QRCode" };
	}

	public static int parse(String response) {
		JSONObject json = JSON.parseObject(response);
		// A missing code field reads as 0 through getIntValue rather than throwing.
		return json.getIntValue("code");
	}

}
