/*
 * Stand-in for Vitamio's VideoView. Plain: a view that keeps the video path, its controller and
 * listener, and a playback position that seekTo sets and stopPlayback resets; it decodes and
 * shows nothing, so the position does not advance and playback never completes.
 */
package io.vov.vitamio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import io.vov.vitamio.MediaPlayer;

public class VideoView extends View {
	private String path;
	private long position;
	private MediaController mediaController;
	private MediaPlayer.OnCompletionListener onCompletionListener;

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Sets the video, from its beginning. */
	public void setVideoPath(String path) {
		this.path = path;
		position = 0;
	}

	public String getVideoPath() {
		return path;
	}

	public void setMediaController(MediaController controller) {
		this.mediaController = controller;
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
		this.onCompletionListener = listener;
	}

	/** Nothing plays, so there is nothing to pause; the position stays. */
	public void pause() {
	}

	public void seekTo(long msec) {
		position = msec;
	}

	public long getCurrentPosition() {
		return position;
	}

	/** Releases the player: the position is back at the start. */
	public void stopPlayback() {
		position = 0;
	}
}
