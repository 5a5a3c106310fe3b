/*
 * Shows a chat image full screen and saves what it displays to local storage. onCreate loads the
 * "photo" URI from the intent into a zoomable UrlTouchImageView. The save button writes that
 * view's drawing cache into an images folder under the app path. downloadPic can fetch a URL
 * directly into the same folder and shows toasts as the transfer progresses.
 */
package me.android.sportsland.rong;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import me.android.sportsland.R;
import me.android.sportsland.util.HTTPConnector;

import ru.truba.touchgallery.TouchView.UrlTouchImageView;

public class RongPhotoActivity extends Activity {
	private UrlTouchImageView iv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rong_photo);
		iv = (UrlTouchImageView) findViewById(R.id.iv);
		View btn_save = findViewById(R.id.btn_save);
		// Needs the "photo" extra, because toString is called on it directly.
		Uri uri = (Uri) getIntent().getParcelableExtra("photo");
		iv.setUrl(uri.toString());

		btn_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
	}

	protected void save() {
		String path;
		// Uses the cache directory when external storage is not mounted; the same relative path is
		// appended in both cases.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			path = this.getCacheDir().getAbsolutePath();
		} else {
			path = Environment.getExternalStorageDirectory().getAbsolutePath();
		}
		path += "/Android/data/me.android.sportsland";
		File file = new File(path + "/images/");
		if (!file.exists()) {
			file.mkdirs();
		}
		// The millisecond timestamp gives each save a different file name.
		String filename = file.getPath() + "/sportsland_chat_img"
				+ System.currentTimeMillis() + ".jpg";
		File f = new File(filename);
		try {
			// A failure here is ignored. If the file still can't be opened, FileOutputStream
			// throws FileNotFoundException and the failure toast is shown.
			f.createNewFile();
		} catch (IOException e) {
		}

		try {

			FileOutputStream fOut = new FileOutputStream(f);
			// Enabling the drawing cache lets the displayed image be captured as a bitmap. It is
			// null when there is nothing to capture, and then the try-later toast is shown.
			iv.getImageView().setDrawingCacheEnabled(true);
			final Bitmap drawingCache = iv.getImageView().getDrawingCache();
			if (drawingCache != null) {
				drawingCache.compress(Bitmap.CompressFormat.PNG, 100, fOut);
				this.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Toast.makeText(RongPhotoActivity.this, "保存成功",
								Toast.LENGTH_SHORT).show();
					}
				});
			} else
				this.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Toast.makeText(RongPhotoActivity.this, "图片未下载完, 稍后再保存",
								Toast.LENGTH_SHORT).show();
					}
				});

			// The file is created and closed in both branches, and a save without a bitmap removes
			// the empty file again.
			fOut.flush();
			fOut.close();
			if (drawingCache == null) {
				f.delete();
			}
			// Turning the cache off releases the captured bitmap.
			iv.getImageView().setDrawingCacheEnabled(false);
		} catch (FileNotFoundException e) {
			Toast.makeText(RongPhotoActivity.this, "保存失败",
					Toast.LENGTH_SHORT).show();
		} catch (IOException e) {
		}
	}

	protected void downloadPic(String uri) {
		// A null or empty URI does nothing.
		if (!TextUtils.isEmpty(uri)) {
			String path;
			if (!Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				path = this.getCacheDir().getAbsolutePath();
			} else {
				path = Environment.getExternalStorageDirectory()
						.getAbsolutePath();
			}
			path += "/Android/data/me.android.sportsland";
			File file = new File(path + "/images/");
			if (!file.exists()) {
				file.mkdirs();
			}
			String filename = file.getPath() + "/sportsland_chat_img"
					+ System.currentTimeMillis() + ".jpg";

			// Downloads with GET into the generated file name. Each callback posts its toast
			// through runOnUiThread, because the listener may be called off the main thread.
			HTTPConnector.transfer(this, uri, "GET", null, null, filename, null,
					new HTTPConnector.DownloadListener() {

						@Override
						public void onDownloading(long totalBytes,
								long currentBytes) {
						}

						@Override
						public void onDownloadStart(long totalBytes) {
							RongPhotoActivity.this.runOnUiThread(new Runnable() {

								@Override
								public void run() {
									Toast.makeText(RongPhotoActivity.this, "下载开始",
											Toast.LENGTH_SHORT).show();

								}
							});

						}

						@Override
						public void onDownloadComplete() {
							RongPhotoActivity.this.runOnUiThread(new Runnable() {

								@Override
								public void run() {
									Toast.makeText(RongPhotoActivity.this, "下载成功",
											Toast.LENGTH_SHORT).show();

								}
							});

						}

						@Override
						public void onError(long totalBytes, long currentBytes) {
							RongPhotoActivity.this.runOnUiThread(new Runnable() {

								@Override
								public void run() {
									Toast.makeText(RongPhotoActivity.this, "下载错误",
											Toast.LENGTH_SHORT).show();

								}
							});

						}
					}, 3, true);
		}
	}
}
