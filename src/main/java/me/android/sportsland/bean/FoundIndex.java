/*
 * Holds the data for a discovery home screen. It keeps a list of FoundEvent items and two integer
 * counts, each read and written through plain getters and setters.
 */
package me.android.sportsland.bean;

import java.util.List;

/**
 * 发现页首页数据
 * 
 */
public class FoundIndex {

	private List<FoundEvent> event;
	private int cityCount;
	private int showCount;

	public List<FoundEvent> getEvent() {
		return event;
	}

	public void setEvent(List<FoundEvent> event) {
		this.event = event;
	}

	public int getCityCount() {
		return cityCount;
	}

	public void setCityCount(int cityCount) {
		this.cityCount = cityCount;
	}

	public int getShowCount() {
		return showCount;
	}

	public void setShowCount(int showCount) {
		this.showCount = showCount;
	}

}
