package me.android.sportsland;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import io.vov.vitamio.widget.VideoView;
import me.android.sportsland.util.Constants;

@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

	/**
	 * Full screen plays the video the small player was showing from where it stopped, and on
	 * leaving keeps the position it reached for the small player.
	 */
	@Test
	public void continuesFromAndKeepsPosition() {
		// As the small player does before starting the full screen.
		Constants.videoUrl = "http://127.0.0.1:1/tips/k3.mp4";
		Constants.videoCurrentPosition = 42000;
		ActivityController<VideoActivity> c = Robolectric.buildActivity(VideoActivity.class).setup();
		VideoView video = (VideoView) c.get().findViewById(R.id.video_view);
		assertEquals("http://127.0.0.1:1/tips/k3.mp4", video.getVideoPath());
		assertEquals(42000, video.getCurrentPosition());

		video.seekTo(50000);
		Constants.videoCurrentPosition = 0;
		c.pause();
		assertEquals(50000, Constants.videoCurrentPosition);
	}
}
