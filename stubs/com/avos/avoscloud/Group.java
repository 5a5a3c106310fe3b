/*
 * Stand-in for LeanCloud's old SDK class Group (a messaging service's SDK, not available here):
 * plain; a chat group of a Session, by id. No LeanCloud server is reachable, so joining, quitting
 * and sending do nothing: no receiver is ever called.
 */
package com.avos.avoscloud;

public class Group {
	private final String groupId;

	Group(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupId() {
		return groupId;
	}

	public void join() {
	}

	public void quit() {
	}

	/** Goes nowhere: there is no server to carry it. */
	public void sendMessage(AVMessage message) {
	}
}
