/*
 * Logs a client in by posting a login source, an openid, and platform and version fields to
 * /vIIClientLogin, then maps the reply's data to a ClientLogin bean.
 */
package me.android.sportsland.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import me.android.sportsland.bean.ClientLogin;

/**
 * 客户端根据openid登陆
 * 
 */
public class ClientLoginRequest extends SportslandStringRequest {

	public static String myURL = "/vIIClientLogin";
	public static int METHOD = Method.POST;

	public ClientLoginRequest(Response.Listener<String> listener,
			Response.ErrorListener errorListener, String... params) {
		super(METHOD, myURL, listener, errorListener, params);
	}

	@Override
	String[] getKeys() {
		return new String[] { "loginFrom", "openid", "platform",
				"phoneVersion", "appVersion" };
	}

	public static ClientLogin parse(String response) {
		JSONObject json = JSON.parseObject(response);
		// Only code 200 counts as success; for example, {"code":200,"data":{...}} gives a bean,
		// while any other code, or a missing one, gives null.
		if (json.getIntValue("code") == 200) {
			return json.getObject("data", ClientLogin.class);
		} else {
			return null;
		}
	}

}
