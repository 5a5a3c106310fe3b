/*
 * Stand-in for JPush's JPushInterface (a push service's SDK, not available here): plain. No push
 * server is reachable, so nothing is ever pushed; it keeps whether push is on (init, resumePush,
 * stopPush), logs the calls when in debug mode, and answers setAliasAndTags through its callback
 * with success (code 0) and the alias and tags given, on the main thread.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class JPushInterface {
	private static final String TAG = "JPushInterface";

	private static boolean debugMode;
	private static boolean pushOn;

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static void init(Context context) {
		pushOn = true;
		log("init");
	}

	public static void resumePush(Context context) {
		pushOn = true;
		log("resumePush");
	}

	public static void stopPush(Context context) {
		pushOn = false;
		log("stopPush");
	}

	/** For the push statistics of an activity; there are none to keep here. */
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void setAliasAndTags(Context context, final String alias, Set<String> tags,
			final TagAliasCallback callback) {
		final Set<String> set = tags == null ? Collections.<String>emptySet()
				: Collections.unmodifiableSet(new HashSet<String>(tags));
		log("setAliasAndTags " + alias + " " + set + (pushOn ? "" : " (push stopped)"));
		if (callback == null)
			return;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.gotResult(0, alias, set);
			}
		});
	}

	private static void log(String msg) {
		if (debugMode)
			Log.d(TAG, msg);
	}
}
