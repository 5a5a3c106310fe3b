/*
 * Wraps a list of topic entries with an end flag and no page number; values are only stored.
 */
package me.android.sportsland.bean;

import java.util.List;

public class IndexTopicData {

	private boolean isEnd;
	private List<IndexTopicv6> topicsList;

	public boolean isEnd() {
		return isEnd;
	}

	public void setIsEnd(boolean isEnd) {
		this.isEnd = isEnd;
	}

	public List<IndexTopicv6> getTopicsList() {
		return topicsList;
	}

	public void setTopicsList(List<IndexTopicv6> topicsList) {
		this.topicsList = topicsList;
	}

}
