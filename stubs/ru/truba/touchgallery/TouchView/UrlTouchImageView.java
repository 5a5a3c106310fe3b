/*
 * Stand-in for TouchGallery's UrlTouchImageView, a view showing one picture from a URL. A small
 * working replacement: setUrl fetches the picture off the main thread (HttpURLConnection for http
 * and https, the content resolver for file:, content: and android.resource: Uris), decodes it
 * with BitmapFactory and shows it on the main thread in its image view (fitted to the view, no
 * pinch zoom). The image view stays hidden until a picture has loaded, so until then it has no
 * size and no drawing cache.
 */
package ru.truba.touchgallery.TouchView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UrlTouchImageView extends FrameLayout {
	private static final int CONNECT_TIMEOUT = 10000;
	private static final int READ_TIMEOUT = 20000;

	private final ImageView imageView;

	public UrlTouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setVisibility(GONE);
		addView(imageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public ImageView getImageView() {
		return imageView;
	}

	/** Loads and shows the picture at url. */
	public void setUrl(final String url) {
		final Handler main = new Handler(Looper.getMainLooper());
		Thread loader = new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = fetch(url);
				if (bitmap == null) {
					return;
				}
				main.post(new Runnable() {
					@Override
					public void run() {
						imageView.setImageBitmap(bitmap);
						imageView.setVisibility(VISIBLE);
					}
				});
			}
		}, "UrlTouchImageView");
		loader.setDaemon(true);
		loader.start();
	}

	private Bitmap fetch(String url) {
		InputStream in = null;
		try {
			if (url.startsWith("http://") || url.startsWith("https://")) {
				HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
				connection.setConnectTimeout(CONNECT_TIMEOUT);
				connection.setReadTimeout(READ_TIMEOUT);
				in = connection.getInputStream();
			} else {
				in = getContext().getContentResolver().openInputStream(Uri.parse(url));
			}
			return BitmapFactory.decodeStream(in);
		} catch (IOException | RuntimeException e) {
			Log.w("UrlTouchImageView", "loading " + url + " failed: " + e);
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
}
