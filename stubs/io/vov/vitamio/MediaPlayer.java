/*
 * Stand-in for Vitamio's MediaPlayer, of which the app uses only the completion listener that
 * VideoView takes. Plain: the stand-in VideoView decodes nothing, so playback never completes.
 */
package io.vov.vitamio;

public class MediaPlayer {

	public interface OnCompletionListener {
		void onCompletion(MediaPlayer mp);
	}
}
