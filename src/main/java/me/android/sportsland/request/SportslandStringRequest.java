package me.android.sportsland.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import me.android.sportsland.util.Constants;

/**
 * 表单请求的基类: 地址为 Constants.SERVERURL + myURL, 表单字段名由子类的 getKeys() 给出,
 * 与构造时传入的值按位置一一对应; 服务器返回的内容以字符串交给 listener.
 */
public abstract class SportslandStringRequest extends Request<String> {

	private final Response.Listener<String> mListener;
	private final String[] mValues;

	public SportslandStringRequest(int method, String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener, String... values) {
		super(method, Constants.SERVERURL + url, errorListener);
		mListener = listener;
		mValues = values;
	}

	/** 表单字段名, 顺序与构造时传入的值相同 */
	abstract String[] getKeys();

	/**
	 * Pairs each key with the value at the same position. Keys without a value, and null values,
	 * are left out of the form.
	 */
	@Override
	protected Map<String, String> getParams() {
		String[] keys = getKeys();
		Map<String, String> params = new LinkedHashMap<String, String>();
		for (int i = 0; i < keys.length && mValues != null && i < mValues.length; i++) {
			if (mValues[i] != null) {
				params.put(keys[i], mValues[i]);
			}
		}
		return params;
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		String parsed = new String(response.data, StandardCharsets.UTF_8);
		return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(String response) {
		if (mListener != null) {
			mListener.onResponse(response);
		}
	}
}
