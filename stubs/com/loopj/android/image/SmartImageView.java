/*
 * Stand-in for SmartImageView (com.loopj.android.image.SmartImageView), an ImageView that shows a
 * picture from a URL. A small working replacement: setImageUrl shows the fallback picture (if
 * given) at once, loads the URL with a SmartImageTask on a small thread pool and shows the loaded
 * picture on the main thread; when the load fails the fallback stays. A load that ends after the
 * view was given another URL is dropped. No cache: each call loads again.
 */
package com.loopj.android.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class SmartImageView extends ImageView {
	/** Daemon threads, so pending loads never keep the process alive. */
	private static final ExecutorService LOADERS = Executors.newFixedThreadPool(4,
			new ThreadFactory() {
				@Override
				public Thread newThread(Runnable r) {
					Thread thread = new Thread(r, "SmartImageView");
					thread.setDaemon(true);
					return thread;
				}
			});

	private String url;

	public SmartImageView(Context context) {
		super(context);
	}

	public SmartImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SmartImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** The URL last given to setImageUrl, or null. */
	public String getImageUrl() {
		return url;
	}

	public void setImageUrl(String url) {
		setImageUrl(url, null, null);
	}

	public void setImageUrl(String url, Integer fallbackResource) {
		setImageUrl(url, fallbackResource, null);
	}

	/** Loads the URL; the listener is told when the load ends, whether or not it succeeded. */
	public void setImageUrl(String url, Integer fallbackResource,
			SmartImageTask.OnCompleteListener completeListener) {
		this.url = url;
		if (fallbackResource != null) {
			setImageResource(fallbackResource);
		}
		if (TextUtils.isEmpty(url)) {
			if (completeListener != null) {
				completeListener.onComplete();
			}
			return;
		}
		LOADERS.execute(new SmartImageTask(this, url, completeListener));
	}

	/** On the main thread, when a load of url has ended; bitmap is null when it failed. */
	void onLoaded(String url, Bitmap bitmap, SmartImageTask.OnCompleteListener completeListener) {
		if (!url.equals(this.url)) {
			return;
		}
		if (bitmap != null) {
			setImageBitmap(bitmap);
		}
		if (completeListener != null) {
			completeListener.onComplete();
		}
	}
}
