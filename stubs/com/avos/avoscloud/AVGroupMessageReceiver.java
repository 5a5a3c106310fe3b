/*
 * Stand-in for LeanCloud's old SDK class AVGroupMessageReceiver (a messaging service's SDK, not
 * available here): plain; the receiver of group chat events. No LeanCloud server is reachable, so
 * no event is ever delivered; a broadcast that reaches it only sets AVOSCloud.applicationContext.
 */
package com.avos.avoscloud;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public abstract class AVGroupMessageReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		AVOSCloud.applicationContext = context.getApplicationContext();
	}

	public abstract void onJoined(Context context, Group group);

	public abstract void onError(Context context, Group group, Throwable e);

	public abstract void onMessageSent(Context context, Group group, AVMessage msg);

	public abstract void onMessageFailure(Context context, Group group, AVMessage msg);

	public abstract void onMessage(Context context, Group group, AVMessage msg);

	public abstract void onInvited(Context context, Group group, List<String> peerIds);

	public abstract void onInviteToGroup(Context context, Group group, String peerId);

	public abstract void onKicked(Context context, Group group, List<String> peerIds);

	public abstract void onQuit(Context context, Group group);

	public abstract void onReject(Context context, Group group, String op, List<String> targetIds);

	public abstract void onMemberJoin(Context context, Group group, List<String> joinedPeerIds);

	public abstract void onMemberLeft(Context context, Group group, List<String> leftPeerIds);
}
