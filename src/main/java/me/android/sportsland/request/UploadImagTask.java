package me.android.sportsland.request;

import android.content.Context;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;

import me.android.sportsland.observer.PhotoUploadedObserver;
import me.android.sportsland.util.Constants;
import me.android.sportsland.util.HTTPConnector;
import me.android.sportsland.util.KeyValuePair;

/**
 * 上传一张图片到服务器. 完成后把图片地址连同 target 和本地路径交给 PhotoUploadedObserver;
 * 失败时交出的是含 "timeout" 或 "error" 的文字, 各个页面据此提示.
 */
public class UploadImagTask extends AsyncTask<Void, Void, String> {

	public static String myURL = "/uploadImg";

	private String path;
	private String target;
	private Context mContext;

	public UploadImagTask(String path, String target, Context context) {
		this.path = path;
		this.target = target;
		this.mContext = context;
	}

	@Override
	protected String doInBackground(Void... params) {
		return upload(mContext, path);
	}

	@Override
	protected void onPostExecute(String url) {
		PhotoUploadedObserver.setUrl(target, url, path);
	}

	/**
	 * Posts the file as multipart to SERVERURL + myURL and returns "data" of a code-200 reply.
	 * A timeout gives "timeout", any other failure "error" followed by what went wrong.
	 */
	static String upload(Context context, String path) {
		KeyValuePair<Integer, String> result = HTTPConnector.transfer(context, Constants.SERVERURL + myURL,
				"POST", null, null, null, new File(path), null, 2, false);
		String reply = result.getValue();
		if (result.getKey() == 200) {
			String url = parse(reply);
			if (url != null) {
				return url;
			}
		} else if (reply != null && reply.contains("timed out")) {
			return "timeout";
		}
		return "error: " + reply;
	}

	/**
	 * Returns "data", the picture's address, when code is 200, else null.
	 */
	static String parse(String response) {
		JSONObject json = JSON.parseObject(response);
		if (json != null && json.getIntValue("code") == 200) {
			return json.getString("data");
		} else {
			return null;
		}
	}
}
