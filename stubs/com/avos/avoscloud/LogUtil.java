/*
 * Stand-in for LeanCloud's old SDK class LogUtil (a messaging service's SDK, not available here):
 * plain; its two loggers write to the Android log.
 */
package com.avos.avoscloud;

import android.util.Log;

public class LogUtil {

	public static class log {
		public static void e(String msg, Exception e) {
			Log.e("AVOS", msg, e);
		}
	}

	public static class avlog {
		public static void d(String msg) {
			Log.d("AVOS", msg);
		}
	}
}
