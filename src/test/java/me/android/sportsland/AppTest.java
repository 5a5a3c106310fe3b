package me.android.sportsland;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.BackendStandIn;

/**
 * Base of the tests that run the app as a whole: the backend stand-in on a free port with its own
 * data folder (replies written by the test), and MainActivity started from the launcher intent.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected static BackendStandIn backend;
	protected static File data;
	/** The life cycle of the activity the last launch started. */
	protected static ActivityController<MainActivity> controller;

	@BeforeClass
	public static void startBackend() throws Exception {
		data = Files.createTempDirectory("backend").resolve("data").toFile();
		data.mkdirs();
		backend = new BackendStandIn(0, data);
		backend.start();
		System.setProperty("sportsland.server.url", backend.url());
	}

	@AfterClass
	public static void stopBackend() {
		backend.stop();
	}

	/** The backend answers path with json from now on. */
	protected static void reply(String path, String json) throws Exception {
		File f = new File(data, path + ".json");
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), json.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Fresco's native memory and JPEG transcoder libraries can't be loaded on this host: the host has
	 * it keep pictures in Java memory and transcode them in Java instead, as the start does.
	 */
	public static void picturesInJavaMemory() {
		Context app = RuntimeEnvironment.getApplication();
		Fresco.shutDown();
		Fresco.initialize(app, ImagePipelineConfig.newBuilder(app).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
				.setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER).build());
	}

	/** Starts the app as Android does, signed in as userID ("" for a new user). */
	protected static MainActivity launch(String userID) {
		picturesInJavaMemory();
		RuntimeEnvironment.getApplication().getSharedPreferences("SportsLand", Context.MODE_PRIVATE)
				.edit().putString("userID", userID).commit();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName(RuntimeEnvironment.getApplication(), MainActivity.class.getName());
		controller = Robolectric.buildActivity(MainActivity.class, launcher).setup();
		MainActivity activity = controller.get();
		settle();
		return activity;
	}

	/** Runs the main looper until condition holds (or five seconds pass); true if it holds. */
	protected static boolean until(BooleanSupplier condition) {
		for (int i = 0; i < 250; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.getAsBoolean()) {
				return true;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		return false;
	}

	/** Lets the backend's replies and the app's timers (the splash) run for a while. */
	protected static void settle() {
		for (int i = 0; i < 15; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** The request that reached the backend on path last, waiting for it a while. */
	protected static BackendStandIn.Received request(String path) {
		BackendStandIn.Received[] found = new BackendStandIn.Received[1];
		until(() -> {
			for (BackendStandIn.Received r : backend.received()) {
				if (r.path.equals(path)) {
					found[0] = r;
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	/** The screen on top of MainActivity's fragment container. */
	protected static Fragment top(MainActivity activity) {
		return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
	}

	/** A finger's tap: only on a view that is shown and has a size. */
	protected static void click(View v) {
		assertTrue("not shown: " + v, v.isShown());
		assertTrue("no size: " + v, v.getWidth() > 0 && v.getHeight() > 0);
		v.performClick();
		settle();
	}

	/**
	 * Forgets the RongCloudEvent that an earlier test's MainActivity made (it is made once per
	 * process), so the next launch binds it to the new app's chat kit as a new process would.
	 */
	protected static void forgetRongCloudEvent() throws Exception {
		java.lang.reflect.Field f = me.android.sportsland.rong.RongCloudEvent.class.getDeclaredField("mRongCloudInstance");
		f.setAccessible(true);
		f.set(null, null);
	}

	/** The row at position of a list, scrolled into view as a finger would and as it stands on screen. */
	protected static View row(AbsListView lv, int position) {
		lv.setSelection(position);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		View row = lv.getChildAt(position - lv.getFirstVisiblePosition());
		assertTrue("row " + position + " is not on screen", row != null);
		return row;
	}

	/** Opens the discover tab and taps one of the buttons above its list (the list given empty). */
	protected static void openFromDiscover(MainActivity activity, int buttonId) throws Exception {
		reply("vIITopicsList", "{\"code\":200,\"data\":{\"isEnd\":true,\"topicsList\":[]}}");
		activity.getBottomTabs().select(1);
		settle();
		click(top(activity).getView().findViewById(buttonId));
	}

	/** The device's back key, which MainActivity.onKeyDown handles (not onBackPressed). */
	protected static void pressBack(MainActivity activity) {
		activity.onKeyDown(android.view.KeyEvent.KEYCODE_BACK,
				new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
		settle();
	}

	/** The title bar's right-most action ("完成"). */
	protected static void pressLastAction(MainActivity activity) {
		ViewGroup bar = (ViewGroup) activity.findViewById(R.id.titlebar_bg);
		click(bar.getChildAt(bar.getChildCount() - 1));
	}

	/** How many requests have reached the backend on path so far (without waiting). */
	protected static long requestCount(String path) {
		return backend.received().stream().filter(r -> r.path.equals(path)).count();
	}
}
