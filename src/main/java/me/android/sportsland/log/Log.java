/*
 * Passes verbose, debug, info and error messages with their tag to android.util.Log and returns
 * its result unchanged.
 */
package me.android.sportsland.log;

/**
 * 应用的日志工具，调用方式与 android.util.Log 相同，直接交给 android.util.Log 输出。
 */
public class Log {

	public static int v(String tag, String msg) {
		return android.util.Log.v(tag, msg);
	}

	public static int d(String tag, String msg) {
		return android.util.Log.d(tag, msg);
	}

	public static int i(String tag, String msg) {
		return android.util.Log.i(tag, msg);
	}

	public static int e(String tag, String msg) {
		return android.util.Log.e(tag, msg);
	}
}
