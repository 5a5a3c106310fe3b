/*
 * Runs the app for a start command rather than as a checked test: the backend takes its settings
 * from fromSettings, the app is launched from the launcher intent, and after about three seconds
 * the top fragment and title are printed and the window is drawn into a PNG. Nothing is asserted;
 * the output is the printed lines and the picture.
 */
package me.android.sportsland;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendStandIn;

/**
 * The start (the README's start command): starts the backend stand-in, launches the app under
 * Robolectric as Android does (LocationApplication, then MainActivity from the launcher intent),
 * prints the screen it shows and writes a PNG of it (setting sportsland.start.png).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	private static BackendStandIn backend;

	@BeforeClass
	public static void startBackend() throws Exception {
		backend = BackendStandIn.fromSettings();
		// Must be set before the activity is built, since the app reads the server address from
		// this property.
		System.setProperty("sportsland.server.url", backend.url());
	}

	@AfterClass
	public static void stopBackend() {
		backend.stop();
	}

	@Test
	public void start() throws Exception {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName(RuntimeEnvironment.getApplication(), MainActivity.class.getName());
		// Called before building the activity so Fresco is already set up to work on this host
		// when the first screen loads pictures.
		AppTest.picturesInJavaMemory();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
		for (int i = 0; i < 60; i++) { // three seconds: the splash and the backend's replies
			Thread.sleep(50);
			// The sleep gives the backend's threads real time to answer; the idle runs the main
			// looper's queued work and timers.
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
		}
		Fragment top = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
		TextView title = (TextView) activity.findViewById(R.id.tv_title);
		// Prints "none" when no fragment sits in the container.
		System.out.println("screen: " + (top == null ? "none" : top.getClass().getSimpleName())
				+ ", title: " + (title == null ? "" : title.getText()));

		View root = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size; createBitmap rejects a zero width or
		// height.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// Relative paths resolve against the working directory; made absolute so the printed path
		// can be opened as is.
		File png = new File(System.getProperty("sportsland.start.png", "target/start.png")).getAbsoluteFile();
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality argument of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("picture: " + png);
	}
}
