package me.android.sportsland.request;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

import me.android.sportsland.util.Constants;

/**
 * 以 JSON 为请求体的基类: 地址为 Constants.SERVERURL + myURL, 发送调用者组好的 JSONObject,
 * 服务器返回的 JSON 交给 listener.
 */
public class SportslandJsonRequest extends JsonObjectRequest {

	public SportslandJsonRequest(int method, String url, JSONObject jsonRequest,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		super(method, Constants.SERVERURL + url, jsonRequest, listener, errorListener);
	}
}
