/*
 * Writes a crash report for any uncaught exception and then passes the exception on. The
 * constructor captures whichever default handler is in place at that moment. uncaughtException
 * first writes the log through saveCrashLog and swallows any failure there. It then calls that
 * earlier handler, or ends the process if there was none.
 */
package me.android.sportsland.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.Process;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 崩溃处理：把崩溃信息写成日志文件，放在 LocationApplication.upLoadErrorLogFile 上传的目录
 * （sd卡 /Android/data/me.android.sportsland/files/Crash_Rong，没有sd卡时在缓存目录下的同一路径），
 * 然后交给原来的崩溃处理器。
 */
public class DefaultExceptionHandler implements Thread.UncaughtExceptionHandler {

	private Context context;
	private Thread.UncaughtExceptionHandler defaultHandler;

	public DefaultExceptionHandler(Context context) {
		this.context = context;
		// 设置本处理器之前的处理器，写完日志后交给它
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Logging failures are caught so that the earlier handler still runs and the crash isn't
		// replaced by a second exception.
		try {
			saveCrashLog(thread, ex);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		} else {
			// With no earlier handler the process ends here with exit code 10.
			Process.killProcess(Process.myPid());
			System.exit(10);
		}
	}

	private void saveCrashLog(Thread thread, Throwable ex) throws Exception {
		String path;
		// 与 upLoadErrorLogFile 取目录的方式相同
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {// 若sdcard不存在
			path = context.getCacheDir().getAbsolutePath();
		} else {
			path = Environment.getExternalStorageDirectory().getAbsolutePath();
		}
		path += "/Android/data/me.android.sportsland/files/Crash_Rong";
		File dir = new File(path);
		if (!dir.exists()) {
			// If the folder can't be made, the FileOutputStream below throws, and
			// uncaughtException catches that.
			dir.mkdirs();
		}

		// One timestamp serves both the readable time line and the file name crash-<millis>.log,
		// so a report and its file agree.
		long time = System.currentTimeMillis();
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		pw.println("time: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(time)));
		pw.println("versionName: " + CommonUtils.getApplicationVersionName(context));
		pw.println("versionCode: " + CommonUtils.getApplicationVersionCode(context));
		pw.println("model: " + Build.MANUFACTURER + " " + Build.MODEL);
		pw.println("android: " + Build.VERSION.RELEASE + " (" + Build.VERSION.SDK_INT + ")");
		pw.println("thread: " + thread.getName());
		pw.println();
		ex.printStackTrace(pw);
		pw.close();

		FileOutputStream out = new FileOutputStream(new File(dir, "crash-" + time + ".log"));
		// The report is stored as UTF-8 bytes.
		out.write(sw.toString().getBytes("utf-8"));
		out.close();
	}
}
