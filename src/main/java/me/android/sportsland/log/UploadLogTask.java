/*
 * Runs on AsyncTask's background thread. The file is posted through HTTPConnector.transfer with a
 * single "type" form field, and the returned status decides whether the file is removed.
 */
package me.android.sportsland.log;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import me.android.sportsland.util.Constants;
import me.android.sportsland.util.HTTPConnector;
import me.android.sportsland.util.KeyValuePair;

/**
 * 上传一个崩溃日志文件到服务器（Constants.SERVERURL + myURL）。
 * 上传成功后删除该文件；失败的文件留在原处，下次启动时再传。
 */
public class UploadLogTask extends AsyncTask<Void, Void, Void> {

	/**
	 * This field is public and static, so changing it affects every task started afterwards.
	 */
	public static String myURL = "/uploadLog";

	private String path;
	private String type;
	private Context context;

	/**
	 * @param path 日志文件的完整路径
	 * @param type 随文件一起提交的 type 字段
	 * @param context
	 */
	public UploadLogTask(String path, String type, Context context) {
		this.path = path;
		this.type = type;
		this.context = context;
	}

	@Override
	protected Void doInBackground(Void... params) {
		File file = new File(path);
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("type", type);
		KeyValuePair<Integer, String> result = HTTPConnector.transfer(context, Constants.SERVERURL + myURL, "POST",
				parameters, null, null, file, null, 0, false);
		// A null result, or any status other than 200, keeps the file.
		if (result != null && result.getKey() == HttpURLConnection.HTTP_OK) {
			// 已上传，删除日志
			file.delete();
		}
		return null;
	}
}
