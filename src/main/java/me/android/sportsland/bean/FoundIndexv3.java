/*
 * Groups four lists, of index events, plans, clubs and shows, with counts for clubs and shows, as
 * plain fields that have matching accessors. Lists are returned by reference, not copied.
 */
package me.android.sportsland.bean;

import java.util.List;

public class FoundIndexv3 {
	
	private List<IndexEvent> eventList;
	private List<Plan> planList;
	private List<Club> clubList;
	private List<FoundShow> showList;
	/**
	 * Both counts are set independently of clubList and showList, so code must not assume either
	 * count equals its list's size.
	 */
	private int clubCount;
	private int showCount;
	public List<IndexEvent> getEventList() {
		return eventList;
	}
	public void setEventList(List<IndexEvent> eventList) {
		this.eventList = eventList;
	}
	public List<Plan> getPlanList() {
		return planList;
	}
	public void setPlanList(List<Plan> planList) {
		this.planList = planList;
	}
	public List<Club> getClubList() {
		return clubList;
	}
	public void setClubList(List<Club> clubList) {
		this.clubList = clubList;
	}
	public List<FoundShow> getShowList() {
		return showList;
	}
	public void setShowList(List<FoundShow> showList) {
		this.showList = showList;
	}
	public int getClubCount() {
		return clubCount;
	}
	public void setClubCount(int clubCount) {
		this.clubCount = clubCount;
	}
	public int getShowCount() {
		return showCount;
	}
	public void setShowCount(int showCount) {
		this.showCount = showCount;
	}
}
