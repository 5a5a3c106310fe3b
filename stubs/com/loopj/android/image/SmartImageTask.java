/*
 * Stand-in for SmartImageView's SmartImageTask: one image load. A small working replacement: it
 * fetches the URL off the main thread (HttpURLConnection for http and https, the content resolver
 * for file:, content: and android.resource: Uris), decodes it with BitmapFactory and hands the
 * bitmap (null when the fetch or decoding failed) to its SmartImageView on the main thread.
 */
package com.loopj.android.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class SmartImageTask implements Runnable {
	private static final int CONNECT_TIMEOUT = 10000;
	private static final int READ_TIMEOUT = 20000;
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	private final SmartImageView view;
	private final String url;
	private final OnCompleteListener listener;

	SmartImageTask(SmartImageView view, String url, OnCompleteListener listener) {
		this.view = view;
		this.url = url;
		this.listener = listener;
	}

	@Override
	public void run() {
		final Bitmap bitmap = fetch(view.getContext(), url);
		MAIN.post(new Runnable() {
			@Override
			public void run() {
				view.onLoaded(url, bitmap, listener);
			}
		});
	}

	private static Bitmap fetch(Context context, String url) {
		InputStream in = null;
		try {
			if (url.startsWith("http://") || url.startsWith("https://")) {
				HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
				connection.setConnectTimeout(CONNECT_TIMEOUT);
				connection.setReadTimeout(READ_TIMEOUT);
				in = connection.getInputStream();
			} else {
				in = context.getContentResolver().openInputStream(Uri.parse(url));
			}
			return BitmapFactory.decodeStream(in);
		} catch (IOException | RuntimeException e) {
			Log.w("SmartImageTask", "loading " + url + " failed: " + e);
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/** Told on the main thread when the load has ended, with or without a picture. */
	public interface OnCompleteListener {
		void onComplete();
	}
}
