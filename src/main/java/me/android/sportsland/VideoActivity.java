/*
 * Plays a video full screen from the shared Constants.videoUrl, resuming at
 * Constants.videoCurrentPosition and writing the reached position back there when paused, so other
 * code reading those statics can continue from the same point. The activity finishes itself when
 * playback completes or the controller's screen-size button is pressed.
 */
package me.android.sportsland;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

import me.android.sportsland.util.Constants;

/**
 * 播放大视频
 *
 */
public class VideoActivity extends Activity {

    private VideoView video_view;
    private MediaController controller;
    private View fl_video;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_big_video);
		
		getIntent().getExtras();
		
		video_view = (VideoView) findViewById(R.id.video_view);
		fl_video = findViewById(R.id.fl_video);
		
		controller = new MediaController(this);
		controller.setInstantSeeking(true);
		controller.setOnScreenSizeListener(new MediaController.OnScreenSizeListener() {
			@Override
			public void onScreenBtnClick() {
				finish();
			}
		});
		video_view.setMediaController(controller);
		controller.setAnchorView(fl_video);
		video_view.setVideoPath(Constants.videoUrl);
		// Seeks to the position stored by the last onPause, or whatever value other code left in
		// that static.
		video_view.seekTo(Constants.videoCurrentPosition);
		
		video_view.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
            public void onCompletion(MediaPlayer mp) {
				finish();
            }
        });
	}
	
	@Override
	protected void onPause() {
		// The position is read before stopPlayback, because stopping ends playback and the current
		// position would no longer be the one reached.
		Constants.videoCurrentPosition = video_view.getCurrentPosition();
		video_view.stopPlayback();
		super.onPause();
	}
}
