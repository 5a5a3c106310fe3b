/*
 * Handles AVOS Cloud chat session events for one-to-one messages. Each message body is JSON,
 * parsed into a MessageTrans. A received message is stored in the local message table, its
 * sender's dialog row is inserted or updated, observers are told to refresh dots and lists, and a
 * notification is posted if no activity is running. A sent message is stored the same way and also
 * posted to the server through the shared Volley queue. Each path opens the database through
 * DataBaseManager and closes it once after all its queries, so those calls must stay paired.
 */
package me.android.sportsland.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.avos.avoscloud.AVMessage;
import com.avos.avoscloud.AVMessageReceiver;
import com.avos.avoscloud.AVOSCloud;
import com.avos.avoscloud.LogUtil;
import com.avos.avoscloud.Session;
import com.avos.avospush.notification.NotificationCompat;

import java.util.List;

import me.android.sportsland.MainActivity;
import me.android.sportsland.R;
import me.android.sportsland.bean.MessageTrans;
import me.android.sportsland.db.DBUtils;
import me.android.sportsland.db.DataBaseManager;
import me.android.sportsland.log.Log;
import me.android.sportsland.observer.AppNewPushObserver;
import me.android.sportsland.observer.ChatPrivateListObserver;
import me.android.sportsland.observer.DialogListObserver;
import me.android.sportsland.request.ImPostRequest;
import me.android.sportsland.util.CommonUtils;
import me.android.sportsland.util.Constants;

public class ChatMessageReceiver extends AVMessageReceiver {

	/**
	 * Created lazily and then kept for the life of the process.
	 */
	private static RequestQueue sRequestQueue;

	/** The one request queue of both chat receivers, on the application context. */
	static synchronized RequestQueue getRequestQueue(Context context) {
		if (sRequestQueue == null) {
			// The application context is used because a receiver's own context is short-lived,
			// while the queue outlives it.
			sRequestQueue = Volley.newRequestQueue(context
					.getApplicationContext());
		}
		return sRequestQueue;
	}

	@Override
	public void onSessionOpen(Context context, Session session) {
	}

	@Override
	public void onSessionPaused(Context context, Session session) {
		Log.d("ChatMessageReceiver", "这里掉线了");
	}

	@Override
	public void onSessionResumed(Context context, Session session) {
		Log.d("ChatMessageReceiver", "重新连接上了");
	}

	@Override
	public void onMessage(Context context, Session session, AVMessage msg) {

		SharedPreferences sp = context.getSharedPreferences("SportsLand",
				Context.MODE_PRIVATE);
		// The current user's ID comes from preferences and is an empty string when none is stored.
		String userId = sp.getString("userID", "");
		// The text is parsed to a generic object, then re-serialized and bound to MessageTrans.
		JSONObject j = JSONObject.parseObject(msg.getMessage());
		final MessageTrans message = JSON.parseObject(j.toJSONString(),
				MessageTrans.class);

		CommonUtils.addRedDialog(context, message.getFromid(), userId);
		AppNewPushObserver.notifyShowMsgDot();

		// In a received row the sender is both fromid and dialogid, and the local user is toid.
		// The time is the current epoch milliseconds, stored as a string.
		ContentValues vs = new ContentValues();
		vs.put("myuserid", userId);
		vs.put("dialogtype", "im");
		vs.put("content", message.getMsg());
		vs.put("msgtype", 1);
		vs.put("fromid", message.getFromid());
		vs.put("dialogid", message.getFromid());
		vs.put("toid", userId);
		vs.put("username", message.getName());
		vs.put("userimg", message.getImg());
		vs.put("time", System.currentTimeMillis() + "");

		SQLiteDatabase db = DataBaseManager.getInstance().openDatabase();
		DBUtils.insert(db, "message", userId, vs);

		ChatPrivateListObserver.notifyReceiveNewMsg();

		// Checks whether a dialog row already exists for the pair of sender and local user.
		Cursor cursor = db.query("dialog", null, "dialogid=? and myuserid=?",
				new String[] { message.getFromid(), userId }, null, null, null,
				null);
		int count = cursor.getCount();
		cursor.close();
		// With no row, a new dialog is inserted with dot 1, isshow 1 and quiet 0. Otherwise only
		// the last message and time are updated, passing 1 as the final argument. Both branches
		// notify the dialog list.
		if (count < 1) {
			ContentValues vu = new ContentValues();
			vu.put("dot", 1);
			vu.put("isshow", 1);
			vu.put("quiet", 0);
			vu.put("dialogid", message.getFromid());
			vu.put("myuserid", userId);
			vu.put("dialogimg", message.getImg());
			vu.put("dialogtype", "im");
			vu.put("lastmsg", message.getMsg());
			vu.put("name", message.getName());
			vu.put("time", System.currentTimeMillis() + "");

			DBUtils.insert(db, "dialog", userId, vu);

			DialogListObserver.notifyNewDialog();
		} else {
			DBUtils.updateDialogLastMsg(db, message.getFromid(), userId,
					message.getMsg(), System.currentTimeMillis() + "", 1);
			DialogListObserver.notifyNewDialog();
		}

		// Closed only after the dialog query and writes, because they share the database handle
		// opened above.
		DataBaseManager.getInstance().closeDatabase();

		// The system notification is shown only when the app's activity is not running; otherwise
		// the observers above update the UI.
		if (!CommonUtils.isActivityRunning(context)) {
			Intent resultIntent = new Intent(AVOSCloud.applicationContext,
					MainActivity.class);
			resultIntent.putExtra("dot", true);
			// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, replacing its
			// extras each time.
			PendingIntent pendingIntent = PendingIntent
					.getActivity(AVOSCloud.applicationContext, 0, resultIntent,
							PendingIntent.FLAG_UPDATE_CURRENT);

			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
					AVOSCloud.applicationContext)
					.setSmallIcon(R.drawable.launcher_icon)
					.setContentTitle(message.getName() + ":")
					.setContentText(message.getMsg())
					.setTicker(message.getName() + ":" + message.getMsg());
			mBuilder.setContentIntent(pendingIntent);
			mBuilder.setAutoCancel(true);
			Notification notification = mBuilder.build();
			notification.defaults = Notification.DEFAULT_SOUND;
			// A fixed ID makes each new message replace the previous notification instead of
			// adding another.
			int mNotificationId = 10086;
			NotificationManager mNotifyMgr = (NotificationManager) AVOSCloud.applicationContext
					.getSystemService(AVOSCloud.applicationContext.NOTIFICATION_SERVICE);
			mNotifyMgr.notify(mNotificationId, notification);
		}

	}

	@Override
	public void onMessageSent(Context context, Session session, AVMessage msg) {
		// In the sent path the message's fromid is the local user, and the peer is the first entry
		// of getToPeerIds.
		JSONObject j = JSONObject.parseObject(msg.getMessage());
		final MessageTrans message = JSON.parseObject(j.toJSONString(),
				MessageTrans.class);

		ContentValues vs = new ContentValues();
		vs.put("myuserid", message.getFromid());
		vs.put("dialogtype", "im");
		vs.put("content", message.getMsg());
		vs.put("msgtype", 1);
		vs.put("fromid", message.getFromid());
		vs.put("toid", msg.getToPeerIds().get(0));
		vs.put("dialogid", msg.getToPeerIds().get(0));
		vs.put("username", message.getName());
		vs.put("userimg", message.getImg());
		// The row time is Constants.sendTime rather than the clock, so the message row and the
		// dialog update carry the same value.
		vs.put("time", Constants.sendTime);

		SQLiteDatabase db = DataBaseManager.getInstance().openDatabase();
		DBUtils.insert(db, "message", message.getFromid(), vs);

		// Only an update is done here; no dialog row is inserted. The final argument is 0, where
		// the receive path passes 1.
		DBUtils.updateDialogLastMsg(db, msg.getToPeerIds().get(0),
				message.getFromid(), message.getMsg(), Constants.sendTime, 0);

		DataBaseManager.getInstance().closeDatabase();

		// The success listener ignores the response, and no error listener is given.
		ImPostRequest post = new ImPostRequest(new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {

			}
		}, null, message.getFromid(), msg.getToPeerIds().get(0), "0",
				message.getMsg());

		getRequestQueue(context).add(post);
	}

	@Override
	public void onMessageDelivered(Context context, Session session,
			AVMessage msg) {
	}

	@Override
	public void onMessageFailure(Context context, Session session, AVMessage msg) {
		LogUtil.avlog.d("message failed :" + msg.getMessage());
		Toast.makeText(context, "发送失败", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onPeersUnwatched(Context context, Session session,
			List<String> peerIds) {
	}

	@Override
	public void onPeersWatched(Context context, Session session,
			List<String> peerIds) {
	}

	@Override
	public void onStatusOnline(Context context, Session session,
			List<String> peerIds) {
		LogUtil.avlog.d("status online :" + peerIds.toString());
	}

	@Override
	public void onStatusOffline(Context context, Session session,
			List<String> peerIds) {
		LogUtil.avlog.d("status offline :" + peerIds.toString());
	}

	@Override
	public void onError(Context context, Session session, Throwable e) {
		Log.e("ChatMessageReceiver", "session error--" + (Exception) e);
	}

	public interface MessageListener {
		void onMessage(String arg);
	}

}
