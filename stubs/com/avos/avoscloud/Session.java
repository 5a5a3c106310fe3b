/*
 * Stand-in for LeanCloud's old SDK class Session (a messaging service's SDK, not available here):
 * plain; a user's chat session, handing out its groups by id. No LeanCloud server is reachable,
 * so watching peers and sending do nothing.
 */
package com.avos.avoscloud;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Session {
	private final Map<String, Group> groups = new HashMap<String, Group>();

	/** A new group of this session, not yet created on any server (so without an id). */
	public Group getGroup() {
		return new Group(null);
	}

	public synchronized Group getGroup(String groupId) {
		Group g = groups.get(groupId);
		if (g == null) {
			g = new Group(groupId);
			groups.put(groupId, g);
		}
		return g;
	}

	public void watchPeers(List<String> peerIds) {
	}

	/** Goes nowhere: there is no server to carry it. */
	public void sendMessage(AVMessage message) {
	}
}
