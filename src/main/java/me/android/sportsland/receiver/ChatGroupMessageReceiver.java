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
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.avos.avoscloud.AVGroupMessageReceiver;
import com.avos.avoscloud.AVMessage;
import com.avos.avoscloud.AVOSCloud;
import com.avos.avoscloud.Group;
import com.avos.avoscloud.LogUtil;
import com.avos.avospush.notification.NotificationCompat;

import java.util.List;

import me.android.sportsland.LocationApplication;
import me.android.sportsland.MainActivity;
import me.android.sportsland.R;
import me.android.sportsland.bean.Club;
import me.android.sportsland.bean.MessageTrans;
import me.android.sportsland.db.DBUtils;
import me.android.sportsland.db.DataBaseManager;
import me.android.sportsland.log.Log;
import me.android.sportsland.observer.AppNewPushObserver;
import me.android.sportsland.observer.ChatClubObserver;
import me.android.sportsland.observer.DialogListObserver;
import me.android.sportsland.request.ClubShortInfoRequest;
import me.android.sportsland.request.ImPostRequest;
import me.android.sportsland.util.CommonUtils;
import me.android.sportsland.util.Constants;

/**
 * Handles club group chat events. Sent and received messages are stored in the local "message" and
 * "dialog" tables, unread markers are updated, and a system notification is posted when no
 * activity is running.
 */
public class ChatGroupMessageReceiver extends AVGroupMessageReceiver {

	@Override
	public void onJoined(Context context, Group group) {
		// A join with an empty group ID makes the session's own group join again. Otherwise the
		// new group ID is recorded in Constants.NEWGROUPID.
		if (TextUtils.isEmpty(group.getGroupId())) {
			Group g = LocationApplication.session.getGroup();
			g.join();
		} else {
			Constants.NEWGROUPID = group.getGroupId();
		}
	}

	@Override
	public void onError(Context context, Group group, Throwable e) {
		LogUtil.log.e("", (Exception) e);
	}

	/**
	 * The payload is JSON mapped onto MessageTrans. The dialog row and the message row both use
	 * Constants.sendTime, so they carry the same timestamp. The unread flag is 0 because the
	 * message is the user's own.
	 */
	@Override
	public void onMessageSent(final Context context, final Group group,
			AVMessage msg) {
		SharedPreferences sp = context.getSharedPreferences("SportsLand",
				Context.MODE_PRIVATE);
		String userId = sp.getString("userID", "");

		JSONObject j = JSONObject.parseObject(msg.getMessage());
		MessageTrans message = JSON.parseObject(j.toJSONString(),
				MessageTrans.class);

		SQLiteDatabase db = DataBaseManager.getInstance().openDatabase();

		DBUtils.updateDialogLastMsg(db, group.getGroupId(), userId,
				message.getMsg(), Constants.sendTime, 0);

		ContentValues vs = new ContentValues();
		vs.put("myuserid", userId);
		vs.put("dialogtype", "clubIm");
		vs.put("content", message.getMsg());
		vs.put("msgtype", 1);
		vs.put("fromid", message.getFromid());
		vs.put("toid", group.getGroupId());
		vs.put("dialogid", group.getGroupId());
		vs.put("username", message.getName());
		vs.put("userimg", message.getImg());
		vs.put("time", Constants.sendTime);

		DBUtils.insert(db, "message", userId, vs);

		DataBaseManager.getInstance().closeDatabase();

		// The send is also posted to the server with type "1", where private chats use "0". The
		// response is ignored and no error listener is given.
		ImPostRequest post = new ImPostRequest(new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {

			}
		}, null, userId, group.getGroupId(), "1", message.getMsg());

		ChatMessageReceiver.getRequestQueue(context).add(post);
	}

	@Override
	public void onMessageFailure(Context context, Group group, AVMessage msg) {
		LogUtil.avlog.d(msg.getMessage() + " failure");
		Toast.makeText(context, "发送失败", Toast.LENGTH_SHORT).show();
	}

	/**
	 * A received message is always stored first. What happens next depends on whether the dialog
	 * is already known locally.
	 */
	@Override
	public void onMessage(final Context context, final Group group, AVMessage msg) {
		SharedPreferences sp = context.getSharedPreferences("SportsLand",
				Context.MODE_PRIVATE);
		final String userId = sp.getString("userID", "");
		Log.d("AVMessage", "AVMessage=" + msg);
		JSONObject j = JSONObject.parseObject(msg.getMessage());
		final MessageTrans message = JSON.parseObject(j.toJSONString(),
				MessageTrans.class);

		ContentValues vs = new ContentValues();
		vs.put("myuserid", userId);
		vs.put("dialogtype", "clubIm");
		vs.put("content", message.getMsg());
		vs.put("msgtype", 1);
		vs.put("fromid", message.getFromid());
		vs.put("toid", group.getGroupId());
		vs.put("dialogid", group.getGroupId());
		vs.put("username", message.getName());
		vs.put("userimg", message.getImg());
		// The receive time is stored as a millisecond string, e.g. "1700000000000".
		vs.put("time", System.currentTimeMillis() + "");

		SQLiteDatabase database = DataBaseManager.getInstance().openDatabase();
		DBUtils.insert(database, "message", userId, vs);

		// Observers are told after the insert, so they read the new row.
		ChatClubObserver.notifyReceiveNewMsg();

		String[] clos = new String[] { "quiet" };
		Cursor cursor = database
				.query("dialog", clos, "dialogid=? and myuserid=?", new String[] {
						group.getGroupId(), userId }, null, null, null, null);
		int count = cursor.getCount();
		int isQuiet = -1;
		String redDialogs = sp.getString("redDialog" + userId, "");

		// The dialog counts as known when a local row exists or when its group ID appears in the
		// "redDialog" + userId preference string.
		if (redDialogs.contains(group.getGroupId()) || count >= 1) {
			cursor.moveToNext();
			isQuiet = cursor.getInt(cursor.getColumnIndex("quiet"));

			SQLiteDatabase dialogDb = DataBaseManager.getInstance()
					.openDatabase();

			// Quiet dialogs get their last message updated with unread 0 and no list refresh.
			// Other dialogs are marked unread and refresh the list.
			if (isQuiet == 1) {
				DBUtils.updateDialogLastMsg(dialogDb, group.getGroupId(),
						userId, message.getMsg(), System.currentTimeMillis()
								+ "", 0);
			} else {
				DBUtils.updateDialogLastMsg(dialogDb, group.getGroupId(),
						userId, message.getMsg(), System.currentTimeMillis()
								+ "", 1);

				DialogListObserver.notifyNewDialog();
			}

		} else {
			// For an unknown club, its short info is fetched and a dialog row is inserted with dot
			// 1 and quiet 0. Nothing is inserted when parse returns null. The reply arrives after
			// this method returns, so isQuiet stays -1 for this message.
			ClubShortInfoRequest request = new ClubShortInfoRequest(
					new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							Club club = ClubShortInfoRequest.parse(response);
							if (club != null) {
								ContentValues vs = new ContentValues();
								vs.put("dot", 1);
								vs.put("quiet", 0);
								vs.put("isshow", 1);
								vs.put("dialogid", group.getGroupId());
								vs.put("myuserid", userId);
								vs.put("dialogimg", club.getClubImg());
								vs.put("clubtype", club.getClubType());
								vs.put("dialogtype", "clubIm");
								vs.put("lastmsg", message.getMsg());
								vs.put("name", club.getClubName());
								vs.put("time", System.currentTimeMillis() + "");

								SQLiteDatabase db = DataBaseManager
										.getInstance().openDatabase();
								DBUtils.insert(db, "dialog", userId, vs);
								DataBaseManager.getInstance().closeDatabase();

								DialogListObserver.notifyNewDialog();
							}

						}

					}, null, userId, group.getGroupId());
			ChatMessageReceiver.getRequestQueue(context).add(request);
		}

		cursor.close();
		DataBaseManager.getInstance().closeDatabase();
		// A value of -1 (no row read) is treated like 0, so the red dot is added.
		if (isQuiet != 1) {
			CommonUtils.addRedDialog(context, group.getGroupId(), userId);
			AppNewPushObserver.notifyShowMsgDot();
		}

		// A system notification is posted only when no activity is running and the dialog is not
		// quiet.
		if (!CommonUtils.isActivityRunning(context) && isQuiet != 1) {

			Intent resultIntent = new Intent(AVOSCloud.applicationContext,
					MainActivity.class);
			// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for MainActivity,
			// and the latest call's extras replace earlier ones.
			PendingIntent pendingIntent = PendingIntent
					.getActivity(AVOSCloud.applicationContext, 0, resultIntent,
							PendingIntent.FLAG_UPDATE_CURRENT);

			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
					AVOSCloud.applicationContext)
					.setSmallIcon(R.drawable.launcher_icon)
					.setContentTitle("(俱乐部)" + message.getName() + ":")
					.setContentText(message.getMsg())
					.setTicker("(俱乐部)" + message.getName() + ":" + message.getMsg());
			mBuilder.setContentIntent(pendingIntent);
			mBuilder.setAutoCancel(true);
			Notification notification = mBuilder.build();
			notification.defaults = Notification.DEFAULT_SOUND;
			// ChatMessageReceiver uses the same ID, so each new chat notification from either
			// receiver replaces the previous one.
			int mNotificationId = 10086;
			NotificationManager mNotifyMgr = (NotificationManager) AVOSCloud.applicationContext
					.getSystemService(AVOSCloud.applicationContext.NOTIFICATION_SERVICE);
			mNotifyMgr.notify(mNotificationId, notification);
		}
	}

	@Override
	public void onInvited(Context context, Group group, List<String> peerIds) {
	}

	/**
	 * 邀请某人
	 */
	@Override
	public void onInviteToGroup(Context context, Group group, String peerId) {

	}

	@Override
	public void onKicked(Context context, Group group, List<String> peerIds) {
	}

	@Override
	public void onQuit(Context context, Group group) {
		LogUtil.avlog.d(group.getGroupId() + " quit");
	}

	@Override
	public void onReject(Context context, Group group, String op,
			List<String> targetIds) {
		LogUtil.avlog.d(op + ":" + targetIds + " rejected");
	}

	@Override
	public void onMemberJoin(Context context, Group group,
			List<String> joinedPeerIds) {
		LogUtil.avlog.d(joinedPeerIds + " join " + group.getGroupId());
	}

	@Override
	public void onMemberLeft(Context context, Group group,
			List<String> leftPeerIds) {
		LogUtil.avlog.d(leftPeerIds + " left " + group.getGroupId());
	}
}
