/*
 * Stand-in for LeanCloud's old SDK class AVMessage (a messaging service's SDK, not available
 * here): plain; a message's text and, for a peer message, the peers it goes to.
 */
package com.avos.avoscloud;

import java.util.Collections;
import java.util.List;

public class AVMessage {
	private final String message;
	private final List<String> toPeerIds;
	private final boolean isTransient;

	/** A group message. */
	public AVMessage(String message, boolean isTransient) {
		this(message, Collections.<String>emptyList(), isTransient);
	}

	public AVMessage(String message, List<String> toPeerIds, boolean isTransient) {
		this.message = message;
		this.toPeerIds = toPeerIds;
		this.isTransient = isTransient;
	}

	public String getMessage() {
		return message;
	}

	public List<String> getToPeerIds() {
		return toPeerIds;
	}

	@Override
	public String toString() {
		return "AVMessage{" + message + " to " + toPeerIds + (isTransient ? ", transient" : "") + "}";
	}
}
