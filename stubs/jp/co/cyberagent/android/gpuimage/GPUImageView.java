/*
 * Stand-in for GPUImage 1.x's GPUImageView (a GL view showing a picture through a filter). Plain:
 * an ImageView that shows the picture as it is, since a stand-in filter changes nothing.
 * saveToPictures draws what the view shows into a bitmap and writes it to
 * <external storage>/Android/data/<package>/<folder>/<file name> (PNG for a ".png" name, else
 * JPEG) off the main thread, then tells the listener the file's Uri on the main thread.
 */
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class GPUImageView extends ImageView {
	private GPUImageFilter filter;
	private Bitmap image;

	public GPUImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Shows the picture (null shows none). */
	public void setImage(Bitmap bitmap) {
		image = bitmap;
		setImageBitmap(bitmap);
	}

	/** Shows the picture through this filter, which leaves it as it is. */
	public void setFilter(GPUImageFilter filter) {
		this.filter = filter;
		requestRender();
	}

	/** Draws the picture again. */
	public void requestRender() {
		invalidate();
	}

	/** Saves what the view shows (see the top of this file). */
	public void saveToPictures(String folderName, String fileName,
			final GPUImage.OnPictureSavedListener listener) {
		final Bitmap picture = capture();
		final File file = new File(Environment.getExternalStorageDirectory(), "Android/data/"
				+ getContext().getPackageName() + "/" + folderName + "/" + fileName);
		final Bitmap.CompressFormat format = fileName.toLowerCase().endsWith(".png")
				? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					file.getParentFile().mkdirs();
					OutputStream out = new FileOutputStream(file);
					try {
						picture.compress(format, 100, out);
					} finally {
						out.close();
					}
				} catch (IOException e) {
					Log.e("GPUImageView", "saving " + file + " failed", e);
					return;
				}
				main.post(new Runnable() {
					@Override
					public void run() {
						if (listener != null) {
							listener.onPictureSaved(Uri.fromFile(file));
						}
					}
				});
			}
		}).start();
	}

	/** What the view shows, at the view's size (or the picture's, before the first layout). */
	private Bitmap capture() {
		int width = getWidth();
		int height = getHeight();
		if ((width <= 0 || height <= 0) && image != null) {
			return image.copy(Bitmap.Config.ARGB_8888, false);
		}
		Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1),
				Bitmap.Config.ARGB_8888);
		draw(new Canvas(bitmap));
		return bitmap;
	}
}
