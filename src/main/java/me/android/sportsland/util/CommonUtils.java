/*
 * Static helpers for the app's activities: an update download that shows progress notifications,
 * checks the downloaded package against the installed app and opens the installer, plus custom
 * dialogs, bitmap sampling and saving, and time, distance and colour formatting. It also keeps
 * per-user badge state in SharedPreferences. Network transfers go through HTTPConnector.transfer
 * with listener callbacks, and the update download passes progress and completion to a Handler
 * bound to the main looper. Each database helper opens the shared database from DataBaseManager,
 * makes one DBUtils call and closes it again. Each dialog builder returns early when the activity
 * is null or finishing.
 */
package me.android.sportsland.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.NotificationCompat;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import me.android.sportsland.MainActivity;
import me.android.sportsland.R;
import me.android.sportsland.adapter.SingleChoiceStringAdapter;
import me.android.sportsland.bean.Club;
import me.android.sportsland.bean.Position;
import me.android.sportsland.db.DBUtils;
import me.android.sportsland.db.DataBaseManager;
import me.android.sportsland.log.Log;

public class CommonUtils {
    /**
     * 检查该请求是否在主线程执行，如果是则抛出异常
     * @param c
     */
	public static void checkIfRunOnTaskThread(Context c) {
		// Compares the calling thread with the thread of the context's main looper; a match
		// throws, so callers doing blocking work fail fast instead of running on the UI thread.
		Thread thread = Thread.currentThread();
		if(thread == c.getMainLooper().getThread()) {
			throw new RuntimeException("请务必在任务线程中运行这段代码");
		}
	}

	/**
	 * Downloads an APK to a fixed folder and, once the transfer completes, checks it with
	 * isSameAppAndSigner before opening the package installer. The start and error callbacks post
	 * toasts through runOnUiThread, while progress and completion go through the Handler bound to
	 * the main looper, so the UI work runs on the main thread.
	 */
	public static void download(String url, final Activity m_Context) {
		if (TextUtils.isEmpty(url)) {
			m_Context.runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(m_Context, "下载地址为空", Toast.LENGTH_SHORT).show();
				}
			});
		} else {
			//取外部存储卡的路径
			String filePath;
			// Falls back to the app's cache directory when external storage is not mounted; the
			// same relative suffix is appended in both cases.
			if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				filePath = m_Context.getCacheDir().getAbsolutePath();
			} else {
				filePath = Environment.getExternalStorageDirectory().getAbsolutePath();
			}
			filePath += "/Android/data/me.android.sportsland";
			final File file = new File(filePath + "/sportsland_update/");
			//如果外部存储卡被禁用，路径就不存在，需要创建新的路径
			if(!file.exists()) {
				file.mkdirs();
			}
			// The download always lands at this one path, which the completion branch of the
			// handler reads back.
			final String filename = file.getPath() + "/sportsland_new.apk";
			HTTPConnector.transfer(m_Context, url, "GET", null, null, filename, null, new HTTPConnector.DownloadListener() {
				// Handler on the main looper: message 1 carries a percentage in arg1 and refreshes
				// the progress notification, message 2 signals completion.
				Handler handler = new Handler(m_Context.getMainLooper()) {
					public void handleMessage(Message msg) {
						if (msg.what == 1) {
							NotificationManager mNotifyMgr = (NotificationManager) m_Context.getSystemService(Context.NOTIFICATION_SERVICE);
							NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(m_Context).setSmallIcon(R.drawable.launcher_icon).setContentTitle("已下载: " + msg.arg1 + "%");
							mBuilder.setAutoCancel(true);// 当你点击的时候将通知取消
							Notification notification = mBuilder.build();
							notification.flags |= Notification.FLAG_NO_CLEAR; // 不随"全部清除"移除
							// Progress and completion share notification ID 2333, so each update
							// replaces the previous notification and the cancel in the completion
							// branch removes it.
							mNotifyMgr.notify(2333, notification);
							// 在更新进度的时候不要清除通知
						} else if (msg.what == 2) {
							// 当下载完成的时候则清除之前的通知
							NotificationManager mNotifyMgr = (NotificationManager) m_Context.getSystemService(Context.NOTIFICATION_SERVICE);
							mNotifyMgr.cancel(2333);
							// A file whose package name or signer set differs from the installed
							// app is deleted and never handed to the installer.
							if (!isSameAppAndSigner(m_Context, filename)) {
								deleteTempFile(filename);
								Toast.makeText(m_Context, "下载错误", Toast.LENGTH_SHORT).show();
								return;
							}
							Uri uri = Uri.fromFile(new File(filename));
							Intent intent = new Intent(Intent.ACTION_VIEW);
							// FLAG_ACTIVITY_NEW_TASK lets the installer start as its own task from
							// this context.
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.setDataAndType(uri, "application/vnd.android.package-archive");
							m_Context.startActivity(intent);
							Toast.makeText(m_Context, "下载完成", Toast.LENGTH_SHORT).show();
						}
					};
				};
				
				public void onDownloadStart(long tatalbytes) {
					m_Context.runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(m_Context, "下载开始", Toast.LENGTH_SHORT).show();
						}
					});
				};

				public void onDownloading(long totalbytes, long loadedbytes) {
					// 下载进度变化
					Message msg = handler.obtainMessage(1);
					// The multiplication is done in long before the cast, so large files do not
					// overflow; e.g. 500 of 2000 bytes gives arg1 = 25. A totalbytes of 0 would
					// make this long division throw ArithmeticException.
					msg.arg1 = (int) (100 * loadedbytes / totalbytes);
					handler.sendMessage(msg);
				};

				public void onError(long totalbytes, long loadedbytes) {
					m_Context.runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(m_Context, "下载错误", Toast.LENGTH_SHORT).show();
						}
					});
				};

				public void onDownloadComplete() {
					Message msg = handler.obtainMessage(2);
					handler.sendMessage(msg);
				};
			}, 3, true);
		}
	}

	/**
	 * Returns true only when the archive at apkPath parses, declares this app's package name, and
	 * carries exactly as many signatures as the installed app, with every installed signature
	 * present among them. Missing signature data or an unknown package yields false rather than an
	 * exception.
	 */
	private static boolean isSameAppAndSigner(Context context, String apkPath) {
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || archive.signatures.length == 0 || installed.signatures == null) {
				return false;
			}
			if (!context.getPackageName().equals(archive.packageName)) {
				return false;
			}
			Signature[] a = archive.signatures.clone();
			Signature[] b = installed.signatures.clone();
			// Equal lengths plus containsAll compare the signatures as sets; e.g. archive {A}
			// against installed {A} passes, while {A, B} against {A} fails on length.
			return a.length == b.length && Arrays.asList(a).containsAll(Arrays.asList(b));
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 获取本机内部版本号versionCode
	 * 
	 * @param context
	 * @return int
	 */
	public static final int getApplicationVersionCode(Context context) {
		// Falls back to 0 when the package lookup throws NameNotFoundException.
		PackageManager manager = context.getPackageManager();
		int appVersion = 0;
		try {
			PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
			appVersion = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return appVersion;
	}

	/**
	 * 获取本机版本名versionName
	 * 
	 * @param context
	 * @return String
	 */
	public static final String getApplicationVersionName(Context context) {
		PackageManager manager = context.getPackageManager();
		// Stays null when the lookup fails or the package declares no versionName.
		String appVersion = null;
		try {
			PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
			appVersion = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return appVersion;
	}

	/**
	 * 将dialogID加入该用户的红点会话列表(以逗号分隔保存在SharedPreferences中)
	 * @param context
	 * @param dialogID
	 * @param userID
	 */
	public static void addRedDialog(Context context, String dialogID, String userID) {
		// The list sits under a per-user key as IDs each followed by a comma, e.g. "12,34,". The
		// presence test is a substring match over the whole string, so an ID that occurs inside
		// another stored ID counts as already present and is not appended.
		SharedPreferences sp = context.getSharedPreferences("SportsLand", Context.MODE_PRIVATE);
		String string = sp.getString("redDialog" + userID, "");
		if (!string.contains(dialogID)) {
			sp.edit().putString("redDialog" + userID, string + dialogID + ",").commit();
		}
	}

	/**
	 * 从该用户的红点会话列表中移除dialogID
	 * @param context
	 * @param dialogID
	 * @param userID
	 */
	public static void removeRedDialog(Context context, String dialogID, String userID) {
		SharedPreferences sp = context.getSharedPreferences("SportsLand", Context.MODE_PRIVATE);
		String string = sp.getString("redDialog" + userID, "");
		if (string != null && string.contains(dialogID)) {
			sp.edit().remove("redDialog" + userID);
			// Removing the ID together with its trailing comma keeps the comma-separated format;
			// String.replace drops every occurrence of that text.
			String result = string.replace(dialogID + ",", "");
			sp.edit().putString("redDialog" + userID, result).commit();
		}
	}

	/**
	 * 判断Activity在前台是否在运行
	 * @param c  	传入当前的context
	 * @return 		布尔值，true表示在前台运行
	 */
	public static boolean isActivityRunning(Context c) {
		// getRunningTasks(1) asks for only the top task; its top activity's package is compared
		// with the app's package name written as a literal.
		ActivityManager activityManager = (ActivityManager) c.getSystemService(c.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
		ActivityManager.RunningTaskInfo runningTaskInfo = runningTaskInfos.get(0);
		if(runningTaskInfo != null) {
			ComponentName componentName = runningTaskInfo.topActivity;
			return ((componentName.getPackageName()).equals("me.android.sportsland")) ? true : false;
		} else {
			return false;
		}
	}
	/**
	 * 将秒数转成mm:ss的string
	 * @param second
	 * @return
	 */
	public static String convertSecondToMinute(int second) {
		// Pads minutes and seconds to two digits; minutes are not wrapped into hours, e.g. 75
		// gives "01:15", 5 gives "00:05" and 3600 gives "60:00".
		String result = "";
		if (second < 60) {
			result = (String.valueOf(second).length() == 1) ? "00:0" + second : "00:" + second;
		} else {
			int minute = second / 60;
			String str_minute = (String.valueOf(minute).length() == 1) ? "0" + minute : "" + minute;
			int s = second % 60;
			String str_second = (String.valueOf(s).length() == 1) ? "0" + s : "" + s;
			result = str_minute + ":" + str_second;
		}
		
		return result;
	}
	
	/**
	 * 将秒数转成mm'ss"的string
	 * @param second
	 * @return
	 */
	public static String convertSpeed(int second) {
		// Same padding as convertSecondToMinute but with a prime and a double quote as separators,
		// e.g. 330 gives 05'30".
		String result = "";
		if (second < 60) {
			result = (String.valueOf(second).length() == 1) ? "00'0" + second + "\"": "00'" + second + "\"";
		} else {
			int minute = second / 60;
			String str_minute = (String.valueOf(minute).length() == 1) ? "0" + minute : "" + minute;
			int s = second % 60;
			String str_second = (String.valueOf(s).length() == 1) ? "0" + s : "" + s;
			result = str_minute + "'" + str_second + "\"";
		}
		return result;
	}
	/**
	 * 获取IMEI号码, 需要READ_PHONE_STATE权限
	 * @param c
	 * @return
	 */
	public static String getIMEI(Context c) {
		// The value comes straight from TelephonyManager and can be null when the device has no
		// such identifier available.
		TelephonyManager tm = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = tm.getDeviceId();
		return imei;
	}

	/**
	 * 返回ListView fit的高度，使其能容纳全部Item
	 * @param context
	 * @param listView        需要调整大小的LV对象
	 * @param dividerHeight   未使用
	 * @return
	 */
	public static int setListViewHeightBasedOnChildren(Context context, ListView listView, float dividerHeight) {
		// Measures each adapter row with measure(0, 0), which passes an UNSPECIFIED spec for both
		// dimensions, sums the heights and adds one divider between each pair of rows. An empty
		// adapter sets a 20 px height but returns 0; a null adapter leaves the layout untouched
		// and returns 0.
		int height = 0;
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter != null) {
			int totalHeight = 0;
			int count = listAdapter.getCount();
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			if (count == 0) {
				params.height = 20;
				listView.setLayoutParams(params);
			} else {
				for (int i = 0; i < count; i++) {
					View listItem = listAdapter.getView(i, null, listView);
					listItem.measure(0, 0); // 计算子项View 的宽高
					Log.d("viewHeight", "lv-item-height:" + i + "," + listItem.getMeasuredHeight());
					totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
				}
				// e.g. three rows of 50 px with a 2 px divider give 150 + 2 * 2 = 154.
				params.height = totalHeight + (listView.getDividerHeight() * (count - 1));
				listView.setLayoutParams(params);
				height = params.height;
			}
		}
		return height;
	}
	
	/**
	 * 
	 * @param c
	 * @param gv
	 * @param column
	 * @param itemHeight  行间距   unit px
	 */
	public static void setGridViewHeight(Context c, GridView gv, int column, int itemHeight) {
		// Sizes the grid from the first item's measured height only, so it assumes every cell has
		// the same height.
		ListAdapter adapter = gv.getAdapter();
		gv.measure(0, 0);
		ViewGroup.LayoutParams params = gv.getLayoutParams();
		if (adapter != null) {
			int count = adapter.getCount();
			if (count == 0) {
				params.height = DisplayUtils.dip2px(c, 0);
				gv.setLayoutParams(params);
			} else {
				int n = 0;
				// Rounds the row count up: 7 items in 3 columns give 3 rows.
				if(count % column == 0) {
					n = count / column;
				} else {
					n = count / column + 1;
				}
				View listItem = adapter.getView(0, null, gv);
				listItem.measure(0, 0);
				// e.g. 3 rows of 100 px, itemHeight 10 and 8 px padding top and bottom give 300 +
				// 16 + 2 * 10 = 336 px; the spacing is counted between rows only.
				int totalHeight = listItem.getMeasuredHeight() * n + gv.getPaddingBottom() + gv.getPaddingTop() + (n - 1) * itemHeight;
				params.height = totalHeight;
				gv.setLayoutParams(params);
			}
		}
	}

	/**
	 * Downloads the image at url into the update folder under saveName; the listener only logs, so
	 * callers get no completion or error signal from here.
	 */
	public static void saveUriImg2Card(final String saveName, final MainActivity mContext, String url) {
		//取外部存储卡的路径
		String filePath;
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			filePath = mContext.getCacheDir().getAbsolutePath();
		} else {
			filePath = Environment.getExternalStorageDirectory().getAbsolutePath();
		}
		filePath += "/Android/data/me.android.sportsland/sportsland_update";
		final File file = new File(filePath);
		//如果外部存储卡被禁用，路径就不存在，需要创建新的路径
		if(!file.exists()) {
			file.mkdirs();
		}
		final String filename = file.getPath() + "/" + saveName;
		HTTPConnector.transfer(mContext, url, "GET", null, null, filename, null, new HTTPConnector.DownloadListener() {
			
			@Override
			public void onDownloadStart(long numBytesNeedToTransfer) {
				Log.d("HTTPConnector", "onDownloadStart");
			}
			
			@Override
			public void onDownloading(long numBytesNeedToTransfer, long numBytesTransfered) {
				Log.d("HTTPConnector", "onDownloading");
			}
			
			@Override
			public void onError(long numBytesNeedToTransfer, long numBytesTransfered) {
				Log.d("HTTPConnector", "onError");
			}
			
			@Override
			public void onDownloadComplete() {
				Log.d("HTTPConnector", "onDownloadComplete");
			}
		}, 3, true);
	}

	/**
	 * 删除指定路径所在文件
	 * @param fileName
	 */
	public static void deleteTempFile(String fileName) {
		// Only a regular file is removed; a missing path or a directory is left alone, and the
		// result of delete is ignored.
		File file = new File(fileName);		
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			}
		}
	}

	//利用inSampleSize对图片进行压缩
	public static String comPress(String originalPath) {
		// The first pass decodes only the bounds to read outWidth and outHeight without allocating
		// pixels; the second pass decodes for real with the computed inSampleSize.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(originalPath, options);
		options.inJustDecodeBounds = false;
		int i = Math.max(options.outHeight, options.outWidth);
		// One sample step per full 1000 px of the longer side, at least 1: a 3000x2000 image gets
		// 3, a 900 px one gets 1. The decoder may round this down to a power of two.
		int sampleSize = (int) (i / 1000.0f);
		if (sampleSize < 1)
			sampleSize = 1;
		options.inSampleSize = sampleSize;
		// The decoded bitmap is written by saveBitmapToCard and that new file's path is returned,
		// not the original path.
		return saveBitmapToCard(BitmapFactory.decodeFile(originalPath, options));
	}

	/**
	 * OK dismisses and calls onConfirm; cancelling with the back key or an outside touch calls
	 * onCancel. dismiss() does not fire the cancel listener, so pressing OK never triggers
	 * onCancel.
	 */
	public static void createOneButtonDialog(final Activity activity, final String title, final String content, final TwoButtonDialogListenner listener) {
		if (activity == null || activity.isFinishing())
			return;

		final Dialog dialog = new Dialog(activity, R.style.yunka_dialog);
		View contentView = View.inflate(activity, R.layout.yx_dialog_one_button, null);
		TextView contentText = (TextView) contentView.findViewById(R.id.tv_content);
		TextView tv_title = (TextView) contentView.findViewById(R.id.tv_title);
		View btn_ok = contentView.findViewById(R.id.btn_ok);
		
		contentText.setText(content);
		tv_title.setText(title);
		
		btn_ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				if (listener != null) {
					listener.onConfirm();
				}
			}
		});

		dialog.setContentView(contentView);
		dialog.show();
		// The listener is attached after show(), which still catches any later cancellation.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (listener != null) {
					listener.onCancel();
				}
			}
		});
	}
	/**@param ok  传入null或空串采用布局中的默认文字          @param cancel   传入null或空串采用布局中的默认文字*/
	public static void createTwoButtonDialog(final Activity activity, final String content, final String ok, final String cancel,
			final TwoButtonDialogListenner listener) {
		// No cancel listener is set, so leaving the dialog with the back key calls neither
		// callback; only the two buttons reach the listener.
		if (activity == null || activity.isFinishing())
			return;

		final Dialog dialog = new Dialog(activity, R.style.yunka_dialog);
		View contentView = View.inflate(activity, R.layout.yx_dialog_two_button, null);
		TextView contentText = (TextView) contentView.findViewById(R.id.tv_content);
		TextView btn_ok = (TextView) contentView.findViewById(R.id.btn_ok);
		TextView btn_cancel = (TextView) contentView.findViewById(R.id.btn_cancle);

		if (!TextUtils.isEmpty(ok)) {
			btn_ok.setText(ok);
		}
		if (!TextUtils.isEmpty(cancel)) {
			btn_cancel.setText(cancel);
		}
		contentText.setText(content);

		btn_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				if (listener != null) {
					listener.onCancel();
				}
			}
		});
		btn_ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				if (listener != null) {
					listener.onConfirm();
				}
			}
		});

		dialog.setContentView(contentView);
		dialog.show();
	}

	// 自定义的callback接口
	public interface TwoButtonDialogListenner {
		/**
		 * Confirm and cancel callbacks shared by the one- and two-button dialogs and
		 * openGPSSettings; each caller checks for a null listener before calling.
		 */
		public void onConfirm();
		public void onCancel();
	}

	/** String  to  MD5 */
	public static String string2MD5(String inStr) {
		MessageDigest md5 = null;
		try {
			// Any failure to obtain the MD5 provider yields an empty string instead of a digest.
			md5 = MessageDigest.getInstance("MD5");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		// Each char is cast to a byte, keeping only its low 8 bits, before hashing.
		char[] charArray = inStr.toCharArray();
		byte[] byteArray = new byte[charArray.length];

		for (int i = 0; i < charArray.length; i++)
			byteArray[i] = (byte) charArray[i];
		byte[] md5Bytes = md5.digest(byteArray);
		StringBuffer hexValue = new StringBuffer();
		// Each byte becomes two lowercase hex digits, with a leading zero below 16, so a computed
		// digest is always 32 characters.
		for (int i = 0; i < md5Bytes.length; i++) {
			int val = (md5Bytes[i] & 0xff);
			if (val < 16)
				hexValue.append("0");
			hexValue.append(Integer.toHexString(val));
		}
		String str = hexValue.toString();
		return str;
	}

	/** 图片等比例大小压缩 */
	public static Bitmap revitionImageSize(String path) throws IOException {
		// Reads the file twice: once for bounds only, then again to decode at the chosen
		// power-of-two sample size.
		BufferedInputStream in = new BufferedInputStream(new FileInputStream(new File(path)));
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		options.inSampleSize = options.outWidth;
		options.inPreferredConfig = Bitmap.Config.ARGB_4444;// 节省资源
		BitmapFactory.decodeStream(in, null, options);
		in.close();
		int i = 0;
		while (true) {
			// Finds the smallest i for which both sides shifted right by i are at most 400 px;
			// e.g. 1600x1200 gives i = 2 (400x300), so inSampleSize is 4.
			if ((options.outWidth >> i <= 400) && (options.outHeight >> i <= 400)) {
				in = new BufferedInputStream(new FileInputStream(new File(path)));
				options.inSampleSize = (int) Math.pow(2.0D, i);
				options.inJustDecodeBounds = false;
				Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
				return bitmap;
			}
			i += 1;
		}
	}

	/**
	 * 计算消息的时间距离
	 * 
	 * @param time
	 * @return
	 */
	public static String computeTime(long time) {
		// Returns "" for 0; otherwise buckets the age in seconds: more than 3 days shows
		// month-day, then whole days, hours or minutes ago, and 60 seconds or less shows 刚刚. e.g.
		// an age of 90000 s gives 1天前 and 7200 s gives 2小时前; a future time gives a negative age
		// and so 刚刚.
		String result = "";
		if (time != 0) {
			long dTime = (System.currentTimeMillis() - time) / 1000;
			if (dTime > 259200) {
				// Month-day only, formatted in the default time zone.
				DateFormat df = new SimpleDateFormat("MM-dd");
				Date date = new Date(time);
				result = df.format(date);
			} else if (dTime > 86400) {
				result = String.format("%d天前", (int) dTime / 86400);
			} else if (dTime > 3600) {
				result = String.format("%d小时前", (int) dTime / 3600);
			} else if (dTime > 60) {
				result = String.format("%d分钟前", (int) dTime / 60);
			} else {
				result = "刚刚";
			}
		}
		return result;
	}

	/**
	 * 计算消息的时间距离
	 * 
	 * @param time
	 *            消息的时间
	 * @param hasminute
	 *            超过3天显示日期时, 加不加时分(例如01-01 08:21)
	 * @return
	 */
	public static String computeTime(String time, boolean hasminute) {
		String result = "";

		if (time != null) {
			long dTime = 0;
			Date date = null;
			// 解析消息时间
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// If parsing fails, dTime stays 0 and date stays null, so the result falls through to
			// 刚刚 and the null date is never formatted.
			try {
				date = df.parse(time);
				dTime = (System.currentTimeMillis() - date.getTime()) / 1000;
			} catch (ParseException e) {
				e.printStackTrace();
			}

			// 月日 或者 月日时
			DateFormat df2 = null;
			// hasminute only affects the format used for ages over three days.
			if (hasminute) {
				df2 = new SimpleDateFormat("MM-dd HH:mm");
			} else {
				df2 = new SimpleDateFormat("MM-dd");
			}
			// Same thresholds as computeTime(long).
			if (dTime > 259200) {
				result = df2.format(date);
			} else if (dTime > 86400) {
				result = String.format("%d天前", (int) dTime / 86400);
			} else if (dTime > 3600) {
				result = String.format("%d小时前", (int) dTime / 3600);
			} else if (dTime > 60) {
				result = String.format("%d分钟前", (int) dTime / 60);
			} else {
				result = "刚刚";
			}
		}

		return result;
	}

	/**
	 * 计算两点间的直线距离，返回String
	 * 
	 * @param start
	 *            起点坐标
	 * @param end
	 *            终点坐标
	 * @return 从起点到终点的直线距离, 1km以下显示m, 1km到10km精确到0.1km, 超过1000km显示>999 km, 返回String
	 */
	public static String computeDistatce(Position start, Position end) {
		String result = "";

		// A null point on either side returns "". Both points go through convertGC2Baidu before
		// DistanceUtil measures them in metres.
		if (start != null && end != null) {
			LatLng llA = new LatLng(start.getLatitude(), start.getLongitude()); //LatLng(纬度,经度)

			LatLng llB = new LatLng(end.getLatitude(), end.getLongitude());

			double dis = DistanceUtil.getDistance(convertGC2Baidu(llA), convertGC2Baidu(llB)); //单位 米
			// More than 1,000,000 m prints ">999 km"; from 10 km up the value rounds to whole km
			// but still prints through a float, e.g. 12345 m gives "12.0 km".
			if (dis > 1000000) { //大于999km显示>999km
				result = ">999 km";
			} else if (dis >= 10000) { //精确到1km
				float value = (float) (Math.round(dis / 1000));
				result = value + " km";
			} else if (dis >= 1000) { //精确到0.1km
				// Rounds to one decimal: 2345 m gives round(23.45) = 23, so "2.3 km".
				float value = (float) (Math.round((dis / 1000) * 10) / 10F);
				result = value + " km";
			} else {
				// Below 1 km the metres are truncated, e.g. 500.7 gives "500 m"; a negative
				// distance prints 未知距离.
				if (dis >= 0) {
					result = String.format("%d m", (int) dis);
				} else {
					result = "未知距离";
				}
			}
		}

		return result;
	}

	/**
	 * 计算两点间的直线距离,返回double
	 * 
	 * @param start
	 *            起点坐标
	 * @param end
	 *            终点坐标
	 * @return 从起点到终点的直线距离(m), 若输入值有null 返回-1
	 */
	public static double computeDistatceNum(Position start, Position end) {
		// -1 doubles as the result for a null argument; otherwise the value is in metres.
		double result = -1;

		if (start != null && end != null) {
			LatLng llA = new LatLng(start.getLatitude(), start.getLongitude());

			LatLng llB = new LatLng(end.getLatitude(), end.getLongitude());

			result = DistanceUtil.getDistance(convertGC2Baidu(llA), convertGC2Baidu(llB)); // 单位米
		}

		return result;
	}

	/**
	 * 删除数据库的某条notice
	 * 
	 * @param noticeID
	 *            要删除的noticeID
	 * @param userID
	 *            用户的ID
	 */
	public static void deleteNticeFromDb(String noticeID, String userID) {
		// openDatabase and closeDatabase bracket the single DBUtils call, so the shared connection
		// is only held for this one operation.
		SQLiteDatabase db = DataBaseManager.getInstance().openDatabase();
		DBUtils.del(db, "notice", noticeID, userID);
		DataBaseManager.getInstance().closeDatabase();
	}

	/**
	 * 插入私聊对话框，已有时让它重新显示
	 * 
	 * @param userID
	 *            用户的ID
	 * @param otherUserID
	 *            对方的ID
	 * @param img
	 *            对方头像
	 * @param name
	 *            对方名字
	 */
	public static void insertPersonalDialog(String userID, String otherUserID, String img, String name) {
		// Builds the row for a one-to-one chat: dialogid holds the other user's ID, dot and quiet
		// start at 0, isshow at 1, and time is the current epoch milliseconds as a string.
		ContentValues values = new ContentValues();
		values.put("dot", 0);
		values.put("quiet", 0);
		values.put("dialogid", otherUserID);
		values.put("myuserid", userID);
		values.put("dialogimg", img);
		values.put("clubtype", "");
		values.put("isshow", 1);
		values.put("dialogtype", "im");
		values.put("lastmsg", "");
		values.put("name", name);
		values.put("time", String.valueOf(System.currentTimeMillis()));
		SQLiteDatabase db = DataBaseManager.getInstance().openDatabase();
		DBUtils.insertDialog(db, userID, values);
		DataBaseManager.getInstance().closeDatabase();
	}

	/**
	 * 插入俱乐部群聊对话框，已有时让它重新显示
	 * 
	 * @param userID
	 *            用户的ID
	 * @param club
	 */
	public static void insertClubDialog(String userID, Club club) {
		// Same columns as insertPersonalDialog, but keyed by club ID, with the club's image, type
		// and name and dialogtype clubIm.
		ContentValues values = new ContentValues();
		values.put("dot", 0);
		values.put("quiet", 0);
		values.put("dialogid", club.getClubID());
		values.put("myuserid", userID);
		values.put("dialogimg", club.getClubImg());
		values.put("clubtype", club.getClubType());
		values.put("isshow", 1);
		values.put("dialogtype", "clubIm");
		values.put("lastmsg", "");
		values.put("name", club.getClubName());
		values.put("time", String.valueOf(System.currentTimeMillis()));
		SQLiteDatabase db = DataBaseManager.getInstance().openDatabase();
		DBUtils.insertDialog(db, userID, values);
		DataBaseManager.getInstance().closeDatabase();
	}

	/**
	 * 删除俱乐部群聊对话框
	 * 
	 * @param clubID
	 * @param userID
	 *            用户的ID
	 */
	public static void deleteClubDialog(String clubID, String userID) {
		// Same DBUtils.del call as deleteNticeFromDb, with "dialog" in place of "notice" and the
		// club ID as the key.
		SQLiteDatabase db = DataBaseManager.getInstance().openDatabase();
		DBUtils.del(db, "dialog", clubID, userID);
		DataBaseManager.getInstance().closeDatabase();
	}

	/**
	 * 对话框设置成不在列表中显示
	 * 
	 * @param dialogID
	 * @param userID
	 *            用户的ID
	 */
	public static void setDialogNotShow(String dialogID, String userID) {
		// Delegates to DBUtils inside the same open and close pair.
		SQLiteDatabase db = DataBaseManager.getInstance().openDatabase();
		DBUtils.setDialogNotShow(db, dialogID, userID);
		DataBaseManager.getInstance().closeDatabase();
	}

	/**
	 * 通过Uri取可靠的图片的Bitmap
	 * 
	 * @param context
	 * @param uri
	 * @param width
	 * @param height
	 * @return
	 * @throws FileNotFoundException
	 * @throws OutOfMemoryError
	 */
	public static Bitmap safeDecodeStream(Context context, Uri uri, int width, int height) throws FileNotFoundException {
		// When width or height is positive, a bounds-only pass reads the size and the sample size
		// doubles while the halved image still reaches every positive target; a target of 0 or
		// below is ignored. Each pass opens a fresh stream from the ContentResolver.
		Bitmap bitmap = null;

		// Load a sampled dummy of the image in memory
		BitmapFactory.Options options = new BitmapFactory.Options();
		int scale = 1;
		ContentResolver cr = context.getContentResolver();
		// With both targets at 0 or below, the bounds pass is skipped and the full image decodes
		// at scale 1.
		if (width > 0 || height > 0) {
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(new BufferedInputStream(cr.openInputStream(uri), 16384) , null, options);
			int sampledSize = 1;
			int sampledWidth = options.outWidth;
			int sampledHeight = options.outHeight;
			// e.g. 4000x3000 with width 1000 and height 0: 2000 >= 1000 gives 2, 1000 >= 1000
			// gives 4, then 500 < 1000 stops, so the image decodes at about 1000x750.
			while ((width <= 0 || sampledWidth / 2 >= width) && (height <= 0 || sampledHeight / 2 >= height)) {
				sampledWidth /= 2;
				sampledHeight /= 2;
				sampledSize *= 2;
			}
			scale = sampledSize;
		}

		// Decode the bitmap
		options.inJustDecodeBounds = false;
		options.inSampleSize = scale;
		bitmap = BitmapFactory.decodeStream(new BufferedInputStream(cr.openInputStream(uri), 16384), null, options);

		return bitmap;
	}

	/**
	 * Returns 1 when the image fits; otherwise the rounded ratio of the shorter side to its
	 * target. e.g. 4000x3000 with 800x600: width is larger, so round(3000 / 600) = 5.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {
			// Calculate ratios of height and width to requested height and width
			if (width > height) {
				inSampleSize = Math.round((float) height / (float) reqHeight);
			} else {
				inSampleSize = Math.round((float) width / (float) reqWidth);
			}
		}
		return inSampleSize;
	}

	/**
	 * 检查gps是否打开
	 * 
	 * @param c
	 * @return
	 */
	public static boolean isGPSOpen(Context c) {
		// Only the GPS provider is checked; network location does not count.
		LocationManager locationManager = ((LocationManager) c.getSystemService(Context.LOCATION_SERVICE));
		boolean GPS_status = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		return GPS_status;
	}

	/**
	 * 生成rgb对应的hex字符串
	 * 
	 * @param R
	 * @param G
	 * @param B
	 * @return
	 */
	public static String toHex(int R, int G, int B) {
		// e.g. toHex(255, 128, 0) gives "#FF8000".
		return ("#" + toBrowserHexValue(R) + toBrowserHexValue(G) + toBrowserHexValue(B));
	}

	private static String toBrowserHexValue(int number) {
		// Masking with 0xff keeps only the low byte, so 300 becomes 2C and -1 becomes FF; single
		// digits get a leading zero, e.g. 10 gives "0A".
		StringBuilder builder = new StringBuilder(Integer.toHexString(number & 0xff));
		while (builder.length() < 2) {
			builder.insert(0, "0");
		}
		return builder.toString().toUpperCase();
	}

	/**
	 * 将UNIX时间戳转换为时间
	 * @param time
	 * @return
	 */
	public static String convertMilli(long time) {
		// Formats only the hour and minute of the epoch-millisecond time, in the device's default
		// time zone.
		Date date=new Date(time);
		SimpleDateFormat fm_dates = new SimpleDateFormat("HH:mm");
		return fm_dates.format(date);
	}

	/***
	 * 将bitmap保存到sd卡
	 * 
	 * @param photo
	 */
	public static String saveBitmapToCard(Bitmap photo) {
		// Writes into the images folder under a timestamped name and returns that path; write
		// errors are only printed, and the path is returned either way.
		String dir_string = Environment.getExternalStorageDirectory() + "/Android/data/me.android.sportsland/images/";
		File dir = new File(dir_string);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File file = new File(dir_string + "/Sportsland" + System.currentTimeMillis() + ".png");
		FileOutputStream out = null;
		try {
			file.createNewFile();
			out = new FileOutputStream(file);

			photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Flush and close run in finally so the stream is released even after a caught write
			// error.
			try {
				if (out != null) {
					out.flush();
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return file.getPath();
	}

	// 状态栏高度
	public static int getStatusBarHeight(Context context) {
		// The context must be an Activity, because it is cast to reach the window; the top of the
		// decor view's visible display frame is taken as the status bar height.
		int statusBarHeight = 0;
		Rect rectgle = new Rect();
		Window win = ((Activity) context).getWindow();
		win.getDecorView().getWindowVisibleDisplayFrame(rectgle);
		statusBarHeight = rectgle.top;
		return statusBarHeight;
	}

	/**
	 * canPostCourse shows or hides the ll_courses group; each row dismisses the dialog before
	 * calling its listener method, and with a null listener a tap only dismisses.
	 */
	public static void createClubPostDialog(final MainActivity activity, final ClubPostDialogListenner listener, boolean canPostCourse) {
		if (activity == null || activity.isFinishing()) return;
		
		final Dialog dialog = new Dialog(activity, R.style.yunka_dialog);
		View contentView = View.inflate(activity, R.layout.dialog_club_post, null);
		View ll_activity = contentView.findViewById(R.id.ll_activity);
		View ll_exp_course = contentView.findViewById(R.id.ll_exp_course);
		View ll_regular_course = contentView.findViewById(R.id.ll_regular_course);
		View ll_photo = contentView.findViewById(R.id.ll_photo);
		View ll_courses = contentView.findViewById(R.id.ll_courses);
		
		if(canPostCourse) {
			ll_courses.setVisibility(View.VISIBLE);
		} else {
			ll_courses.setVisibility(View.GONE);
		}
		
		ll_activity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (listener != null) {
					listener.postActivity();
				}
			}
		});
		
		ll_exp_course.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (listener != null) {
					listener.postExpCourse();
				}
			}
		});
		
		ll_regular_course.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (listener != null) {
					listener.postRegularCourse();
				}
			}
		});
		
		ll_photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (listener != null) {
					listener.postPhoto();
				}
			}
		});
		dialog.setContentView(contentView);
		dialog.show();
	}
	
	/**
	 * Callbacks for the four rows of createClubPostDialog.
	 */
	public interface ClubPostDialogListenner {
		public void postActivity();
		public void postExpCourse();
		public void postRegularCourse();
		public void postPhoto();
	}

	/**
	 * Four share targets, each dismissing the dialog first and then calling the matching listener
	 * method when a listener was given.
	 */
	public static void createShareDialog(final MainActivity activity, final ShareDialogListenner listener) {
		if (activity == null || activity.isFinishing()) return;
		
		final Dialog dialog = new Dialog(activity, R.style.yunka_dialog);
		View contentView = View.inflate(activity, R.layout.dialog_share, null);
		View weibo = contentView.findViewById(R.id.weibo);
		View qq = contentView.findViewById(R.id.qq);
		View weixin = contentView.findViewById(R.id.weixin);
		View moments = contentView.findViewById(R.id.moments);
		
		moments.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (listener != null) {
					listener.onMoments();
				}
			}
		});
		
		weixin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (listener != null) {
					listener.onWeixin();
				}
			}
		});
		
		weibo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (listener != null) {
					listener.onWeibo();
				}
			}
		});

		qq.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (listener != null)
					listener.onQq();
			}
		});
		dialog.setContentView(contentView);
		dialog.show();
	}
	
	/**
	 * Callbacks for the four targets of createShareDialog.
	 */
	public interface ShareDialogListenner {
		public void onWeixin();
		public void onMoments();
		public void onWeibo();
		public void onQq();
	}

	/**
	 * 设置某条notice的handled
	 * 
	 * @param noticeID
	 *            notice的ID
	 * @param noticeType
	 *            写入的处理代码
	 * @param userID
	 *            用户的ID
	 */
	public static void updateNoticeHandled(String noticeID, String noticeType, String userID) {
		// Stores noticeType as the handled value for that notice through DBUtils, inside the open
		// and close pair.
		SQLiteDatabase db = DataBaseManager.getInstance().openDatabase();
		DBUtils.updateNoticeHandled(db, noticeID, noticeType, userID);
		DataBaseManager.getInstance().closeDatabase();
	}

	/**
	 * Keeps a per-user counter: the stored value is incremented and written back, e.g. 2 becomes
	 * 3; a missing key starts from 0, so the first call stores 1.
	 */
	public static void addRedFound(Context context, String userID) {
		SharedPreferences sp = context.getSharedPreferences("SportsLand", Context.MODE_PRIVATE);
		int lastNum = sp.getInt("redFound" + userID, 0);
		sp.edit().putInt("redFound" + userID, ++lastNum).commit();
	}

	public static void clearRedFound(Context context, String userID) {
		SharedPreferences sp = context.getSharedPreferences("SportsLand", Context.MODE_PRIVATE);
		// Removing the key, rather than storing 0, makes later reads fall back to their default of
		// 0.
		sp.edit().remove("redFound" + userID).commit();
	}

	/**
	 * 将地球坐标转换为baidu坐标
	 * @param ll
	 * @return
	 */
	public static LatLng convertGC2Baidu(LatLng ll) {
		// 坐标转换，将GPS设备采集的原始GPS坐标转换成百度坐标
		CoordinateConverter converter = new CoordinateConverter();
		converter.from(CoordinateConverter.CoordType.COMMON);
		// sourceLatLng待转换坐标
		converter.coord(ll);
		LatLng desLatLng = converter.convert();

		return desLatLng;
	}
	
	/**
	 * 将baidu坐标转换为地球坐标
	 * @param currentPt
	 * @return
	 */
	public static  LatLng convertBaidu2GC(LatLng currentPt) {
		// Treats the point as planar coordinates: subtracts fixed offsets from longitude and
		// latitude, converts to polar radius and angle, applies small sine and cosine corrections
		// to each, then converts back. The result is computed locally rather than through the
		// SDK's CoordinateConverter.
		double x_pi = 52.35987755982988;
		double x = currentPt.longitude - 0.0065;
		double y = currentPt.latitude - 0.006;
		double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * x_pi);
		double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * x_pi);
		double gg_lon = z * Math.cos(theta);
		double gg_lat = z * Math.sin(theta);
		return new LatLng(gg_lat, gg_lon);
	}
	
	/**
	 * 提醒打开GPS模块功能
	 * @param context  context
	 * @param listener 自己确定dialog的回调函数
	 */
	public static void openGPSSettings(MainActivity context, TwoButtonDialogListenner listener) {
		// Only the prompt text and the 是/否 labels are fixed; the caller's listener decides what
		// happens on either answer.
		createTwoButtonDialog(context, "为记录运动轨迹，请打开GPS定位功能", "是", "否", listener);
	}

	public static void createFilePathIfHasent() {
		// Same images folder that saveBitmapToCard writes to.
		String dir_string = Environment.getExternalStorageDirectory() + "/Android/data/me.android.sportsland/images/";
		File dir = new File(dir_string);
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}

	public static CharSequence computePlanDate(String sportsDate) {
		// Both dates are parsed with the same day-only pattern, so both stand at midnight and the
		// difference is whole days: tomorrow gives 1天后. Past dates, today and unparseable input
		// all give 今天, since dis is then 0 or negative.
		SimpleDateFormat fm_dates = new SimpleDateFormat("yyyy-MM-dd");
		String today = fm_dates.format(new Date());
		Date sportslandDate , todayDate;
		int dis = 0 ;
		try {
			sportslandDate = fm_dates.parse(sportsDate);
			todayDate = fm_dates.parse(today);
			dis =(int)((sportslandDate.getTime() - todayDate.getTime())/(24*60*60*1000));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		String format = (dis > 0)?(dis + "天后"):("今天");
		return format;
	}
	
	/**
	 * Makes the video's thumbnail (createVideoThumbnail) on a worker thread and shows it in view on
	 * the main thread, since reading a network video takes a while.
	 */
	public static void loadVideoThumbnail(final ImageView view, final String filePath, final int width,
			final int height) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap videoThumbnail = createVideoThumbnail(filePath, width, height);
				// view.post runs the setter on the UI thread; a null thumbnail clears the image.
				view.post(new Runnable() {
					@Override
					public void run() {
						view.setImageBitmap(videoThumbnail);
					}
				});
			}
		}).start();
	}

	/***
	 * create a video thumbnail
	 * @param filePath   video path (http)
	 * @param width      thumbnail width
	 * @param height     thumbnail height
	 * @return
	 */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public static Bitmap createVideoThumbnail(String filePath, int width, int height) {
		Bitmap bitmap = null;
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		int kind = MediaStore.Video.Thumbnails.MINI_KIND;
		try {
			if (Build.VERSION.SDK_INT >= 14) {
				// From SDK 14 the overload that takes a header map is used, here with an empty
				// map.
				retriever.setDataSource(filePath, new HashMap<String, String>());
			} else {
				retriever.setDataSource(filePath);
			}
			// getFrameAtTime() with no argument lets the retriever pick the frame; any runtime
			// failure leaves bitmap null, which is returned.
			bitmap = retriever.getFrameAtTime();
		} catch (IllegalArgumentException ex) {
			// Assume this is a corrupt video file
		} catch (RuntimeException ex) {
			// Assume this is a corrupt video file.
		} finally {
			try {
				// release() runs in finally so the retriever's resources are freed even when
				// reading fails.
				retriever.release();
			} catch (RuntimeException | java.io.IOException ex) {
				// Ignore failures while cleaning up.
			}
		}

		if (kind == MediaStore.Images.Thumbnails.MICRO_KIND && bitmap != null) {
			bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		}
		return bitmap;
	}

	/***
	 * 加载图片，并返回图片的水平与竖直大小
	 * @param urlpath  图片路径
	 * @return      一维int数组, arr[0]表示width， arr[1]表示height
	 */
	public static int[] loadImageSize(String urlpath) { 
		// Only the bounds are decoded, so no pixel memory is allocated for the image. Any
		// exception leaves the array at {0, 0}. Opening the connection does network I/O, so this
		// cannot run on the main thread.
		int[] size = new int[2];
		try { 
		  URL url = new URL(urlpath); 
		  URLConnection con = url.openConnection(); 
		  InputStream is = con.getInputStream(); 
		  BitmapFactory.Options op = new BitmapFactory.Options(); 
		  op.inJustDecodeBounds=true; 
		  BitmapFactory.decodeStream(is, null, op); 
		  int h = op.outHeight; 
		  int w = op.outWidth; 

		  size[0] = w;
		  size[1] = h;
		} catch (Exception e) { 
		  e.printStackTrace(); 
		} 
		return size;
	}

	public static Drawable getLivenessImgResource(Context mContext, float live) {
		// Rounds to the nearest whole number and rejects anything outside 0 to 10; the value then
		// shifts up by one, so 3.6 gives 4 and drawable liveness5, and 0 gives liveness1. An
		// unknown resource name makes getIdentifier return 0 and the method return null.
		int liveness = (int) Math.round(live); 
		Drawable drawable = null;
		if(liveness > 10 || liveness < 0) {
			return null;
		} 
		liveness += 1;
		Resources resources = mContext.getResources();
		int indentify = resources.getIdentifier(mContext.getPackageName() + ":drawable/liveness" + liveness, null, null);
	    if(indentify > 0) {
	    	drawable = resources.getDrawable(indentify);
	    }
		return drawable;
	}
	/**
	 * Receives the tapped row's position from createSingleChooseDialog.
	 */
	public interface OnItemListener {
		public void onItemClick(int position);
	}
	/**
	 * Lists the strings with SingleChoiceStringAdapter; a tap reports the position to l and then
	 * dismisses. l is not null-checked, so callers must pass one.
	 */
	public static void createSingleChooseDialog(final MainActivity mContext, String[] strings, boolean isBank, final OnItemListener l) {
		if (mContext == null || mContext.isFinishing())
			return;

		final Dialog dialog = new Dialog(mContext, R.style.yunka_dialog);
		View contentView = View.inflate(mContext, R.layout.dialog_bank_choice, null);
		ListView lv = (ListView) contentView.findViewById(R.id.lv);
		View tv_bank = contentView.findViewById(R.id.tv_bank);
		if (isBank) {
			tv_bank.setVisibility(View.VISIBLE);
		}

		lv.setAdapter(new SingleChoiceStringAdapter(mContext, strings));
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				l.onItemClick(position);
				dialog.dismiss();
			}
		});
		dialog.setContentView(contentView);
		dialog.show();
	}
	/**
	 * Receives the edit field's text from createShare2SinaEditDialog.
	 */
	public interface OnShare2SinaListener {
		void post(String s);
	}
	/**
	 * TYPE_NULL keeps the field from bringing up a soft keyboard, and the field gets a minimum
	 * width of 300 dp. The button posts whatever text the field holds, then dismisses.
	 */
	public static void createShare2SinaEditDialog(MainActivity mContext, String hint, final OnShare2SinaListener l) {
		if (mContext == null || mContext.isFinishing())
			return;

		final Dialog dialog = new Dialog(mContext, R.style.yunka_dialog);
		View contentView = View.inflate(mContext, R.layout.dialog_club_withdraw, null);
		final EditText et = (EditText) contentView.findViewById(R.id.et);
		et.setMinWidth(DisplayUtils.dip2px(mContext, 300));
		et.setInputType(InputType.TYPE_NULL);
		et.setHint(hint);
		View btn = contentView.findViewById(R.id.btn);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				l.post(et.getText().toString());
				dialog.dismiss();
			}
		});

		dialog.setContentView(contentView);
		dialog.show();
	}

	public static void createQRDialog(MainActivity mContext, String prefix, String code, String title, DialogInterface.OnCancelListener onCancel) {
		if (mContext == null || mContext.isFinishing())
			return;

		final Dialog dialog = new Dialog(mContext, R.style.yunka_dialog);
		View contentView = View.inflate(mContext, R.layout.dialog_qr_code, null);
		ImageView iv_qrcode = (ImageView) contentView.findViewById(R.id.iv_qrcode);
		TextView tv_title = (TextView) contentView.findViewById(R.id.tv_title);
		TextView tv = (TextView) contentView.findViewById(R.id.tv);

		String qrString = "";
		// Only the sportslandQ prefix fills in content: the QR text becomes the prefix plus the
		// MD5 of code, and title is shown in three groups of three, e.g. "123456789" becomes "123
		// 456 789", so title needs at least 9 characters. Any other prefix leaves qrString empty.
		if (("sportslandQ").equals(prefix)) {
			qrString = prefix + CommonUtils.string2MD5(code);
			tv.setText(title.substring(0, 3) + " " + title.substring(3, 6) + " " + title.substring(6, 9));
			tv_title.setText("课程凭证");
		}

		// The bitmap is a square of 240 dp converted to pixels for the current density.
		int dpQR = DisplayUtils.dip2px(mContext, 240);
		try {
			Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H); //级别
			// UTF-8 content, error correction level H and a margin of 2 modules.
			hints.put(EncodeHintType.MARGIN, 2);
			BitMatrix bitMatrix = new QRCodeWriter().encode(qrString, BarcodeFormat.QR_CODE, dpQR, dpQR, hints); //宽,高
			int[] pixels = new int[dpQR * dpQR];
			for (int y = 0; y < dpQR; y++) {
				for (int x = 0; x < dpQR; x++) {
					// Set modules become opaque black and the rest an opaque light background,
					// filled row by row into the flat array at index y * dpQR + x.
					if (bitMatrix.get(x, y)) {
						pixels[y * dpQR + x] = 0xff000000;
					} else {
						pixels[y * dpQR + x] = 0xfff3f6f7;
					}
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(dpQR, dpQR, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, dpQR, 0, 0, dpQR, dpQR);
			iv_qrcode.setImageBitmap(bitmap);
		} catch (WriterException e) {
			e.printStackTrace();
		}

		dialog.setContentView(contentView);
		dialog.setOnCancelListener(onCancel);
		dialog.show();
	}
	public static int getListViewWrapContentHeight(ListView listView, Context context) {
		BaseAdapter listAdapter;
		// 如果监测不到Adapter，则返回0
		try {
			// Only a HeaderViewListAdapter wrapping a BaseAdapter is measured; any other adapter,
			// or none, makes the cast throw and the method return 0. Header and footer views are
			// not counted in the total.
			HeaderViewListAdapter headerViewListAdapter = (HeaderViewListAdapter) listView.getAdapter();
			listAdapter = (BaseAdapter) headerViewListAdapter.getWrappedAdapter();
			if (listAdapter == null) {
				return 0;
			}
		} catch (Exception e) {
			return 0;
		}

		int count = listAdapter.getCount(); // 数据项的数目
		int totalHeight = 0;
		for (int i = 0; i < count; i++) {
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}
		// With no items this returns minus one divider height, since count - 1 is -1.
		return totalHeight + (listView.getDividerHeight() * (count - 1));//listView.getDividerHeight()获取子项间分隔符占用的高度
	}
}
