/*
 * Carries a list of FoundEvent entries with two stand-alone counts; it is a plain holder with no
 * logic.
 */
package me.android.sportsland.bean;

import java.util.List;

public class FoundIndexv2 {
	private List<FoundEvent> event;
	/**
	 * Neither count is derived from the event list; both are stored exactly as set and stay 0
	 * until then.
	 */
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
