/*
 * Shows, refreshes or removes an ongoing notification with the recording's elapsed time, distance
 * and speed, taken from the broadcast's string extras. When no activity is running, each broadcast
 * rebuilds the custom-layout notification and posts it under ID 2333, replacing the previous one.
 * When an activity is running, the same ID is cancelled, so the notification appears only while
 * the app is not in front.
 */
package me.android.sportsland.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.avos.avoscloud.AVOSCloud;

import me.android.sportsland.MainActivity;
import me.android.sportsland.R;
import me.android.sportsland.util.CommonUtils;

public class RecordLocationReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		NotificationManager mNotifyMgr = (NotificationManager) AVOSCloud.applicationContext
				.getSystemService(AVOSCloud.applicationContext.NOTIFICATION_SERVICE);

		if (!CommonUtils.isActivityRunning(context)) {

			Intent resultIntent = new Intent(AVOSCloud.applicationContext,
					MainActivity.class);

			PendingIntent pendingIntent = PendingIntent.getActivity(
					AVOSCloud.applicationContext, 0, resultIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);

			NotificationCompat.Builder mBuilder = new android.support.v4.app.NotificationCompat.Builder(
					AVOSCloud.applicationContext).setAutoCancel(false)
					.setSmallIcon(R.drawable.launcher_icon)
					.setContent(new RemoteViews(context.getPackageName(),
							R.layout.notification_record));

			mBuilder.setContentIntent(pendingIntent);
			mBuilder.setAutoCancel(true);

			Notification notification = mBuilder.build();
			// If the builder left contentView unset, the same layout is attached here so the text
			// updates below have views to write into.
			if (notification.contentView == null) {
				notification.contentView = new RemoteViews(
						context.getPackageName(),
						R.layout.notification_record);
			}

			// The ongoing flag keeps the notification from being swiped away.
			notification.flags = notification.flags | Notification.FLAG_ONGOING_EVENT;

			String totalDistString = intent.getStringExtra("totalDistString");
			String speed = intent.getStringExtra("speed");
			String countTime = intent.getStringExtra("countTime");

			notification.contentView.setTextViewText(R.id.tv_time, countTime);
			// The distance extra is shown with a kilometre unit appended; a missing extra shows as
			// null plus that unit.
			notification.contentView.setTextViewText(R.id.tv_dist,
					totalDistString + "公里");
			notification.contentView.setTextViewText(R.id.tv_speed, speed);
			notification.contentView.setImageViewResource(R.id.iv,
					R.drawable.launcher_icon);

			int mNotificationId = 2333;
			mNotifyMgr.notify(mNotificationId, notification);
		} else {
			// The ID must match the one used in notify above, or the recording notification would
			// stay up.
			mNotifyMgr.cancel(2333);
		}

	}

}
