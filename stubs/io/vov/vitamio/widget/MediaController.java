/*
 * Stand-in for Vitamio's MediaController, the play/pause/seek bar with a full-screen button.
 * Plain: a view that keeps its settings and its anchor; it shows no controls, so its full-screen
 * button (OnScreenSizeListener) is never pressed.
 */
package io.vov.vitamio.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class MediaController extends FrameLayout {
	private boolean instantSeeking;
	private View anchor;
	private OnScreenSizeListener onScreenSizeListener;

	public MediaController(Context context) {
		super(context);
	}

	/** Whether dragging the seek bar seeks at once rather than on release. */
	public void setInstantSeeking(boolean instantSeeking) {
		this.instantSeeking = instantSeeking;
	}

	/** The view the controls are shown over. */
	public void setAnchorView(View anchor) {
		this.anchor = anchor;
	}

	public void setOnScreenSizeListener(OnScreenSizeListener listener) {
		this.onScreenSizeListener = listener;
	}

	/** The full-screen button. */
	public interface OnScreenSizeListener {
		void onScreenBtnClick();
	}
}
