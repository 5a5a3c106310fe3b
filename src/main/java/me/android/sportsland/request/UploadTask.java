package me.android.sportsland.request;

import android.os.AsyncTask;

import me.android.sportsland.observer.PhotoUploadedObserver;

/**
 * 上传运动记录的截图. 完成后把图片地址(失败时是含 "timeout" 或 "error" 的文字)
 * 以 "record" 为 from 交给 PhotoUploadedObserver.
 */
public class UploadTask extends AsyncTask<Void, Void, String> {

	private String path;

	public UploadTask(String path) {
		this.path = path;
	}

	@Override
	protected String doInBackground(Void... params) {
		return UploadImagTask.upload(null, path);
	}

	@Override
	protected void onPostExecute(String url) {
		PhotoUploadedObserver.setUrl("record", url, path);
	}
}
