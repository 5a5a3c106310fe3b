/*
 * Stand-in for LeanCloud's old SDK class AVMessageReceiver (a messaging service's SDK, not
 * available here): plain; the receiver of a session's events. No LeanCloud server is reachable,
 * so no event is ever delivered; a broadcast that reaches it only sets AVOSCloud.applicationContext.
 */
package com.avos.avoscloud;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public abstract class AVMessageReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		AVOSCloud.applicationContext = context.getApplicationContext();
	}

	public abstract void onSessionOpen(Context context, Session session);

	public abstract void onSessionPaused(Context context, Session session);

	public abstract void onSessionResumed(Context context, Session session);

	public abstract void onMessage(Context context, Session session, AVMessage msg);

	public abstract void onMessageSent(Context context, Session session, AVMessage msg);

	public abstract void onMessageDelivered(Context context, Session session, AVMessage msg);

	public abstract void onMessageFailure(Context context, Session session, AVMessage msg);

	public abstract void onPeersUnwatched(Context context, Session session, List<String> peerIds);

	public abstract void onPeersWatched(Context context, Session session, List<String> peerIds);

	public abstract void onStatusOnline(Context context, Session session, List<String> peerIds);

	public abstract void onStatusOffline(Context context, Session session, List<String> peerIds);

	public abstract void onError(Context context, Session session, Throwable e);
}
