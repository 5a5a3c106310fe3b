/*
 * Stand-in for GPUImage 1.x's GPUImage class (the GL image renderer), of which the app uses only
 * the listener that GPUImageView.saveToPictures reports to.
 */
package jp.co.cyberagent.android.gpuimage;

import android.net.Uri;

public class GPUImage {

	/** Told on the main thread where a saved picture went. */
	public interface OnPictureSavedListener {
		void onPictureSaved(Uri uri);
	}
}
