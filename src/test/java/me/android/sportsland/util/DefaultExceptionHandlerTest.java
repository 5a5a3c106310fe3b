package me.android.sportsland.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * A crash is written into the folder LocationApplication.upLoadErrorLogFile uploads from, then
 * handed on to the handler that was set before.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DefaultExceptionHandlerTest {

	private final Thread.UncaughtExceptionHandler saved = Thread.getDefaultUncaughtExceptionHandler();

	@After
	public void restore() {
		Thread.setDefaultUncaughtExceptionHandler(saved);
	}

	@Test
	public void crashLogGoesToTheUploadFolder() throws Exception {
		Application app = RuntimeEnvironment.getApplication();

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		crashAndCheck(app, app.getCacheDir().getAbsolutePath());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		crashAndCheck(app, Environment.getExternalStorageDirectory().getAbsolutePath());
	}

	private void crashAndCheck(Application app, String root) throws Exception {
		final Throwable[] handedOn = new Throwable[1];
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread t, Throwable e) {
				handedOn[0] = e;
			}
		});
		RuntimeException crash = new RuntimeException("boom in " + root);

		new DefaultExceptionHandler(app).uncaughtException(Thread.currentThread(), crash);

		File[] files = new File(root + "/Android/data/me.android.sportsland/files/Crash_Rong").listFiles();
		assertEquals(1, files.length);
		String log = new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8);
		assertTrue(log, log.contains("boom in " + root));
		assertSame(crash, handedOn[0]);
	}
}
