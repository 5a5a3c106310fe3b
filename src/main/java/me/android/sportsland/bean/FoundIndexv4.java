/*
 * Holds the same four kinds of list and the same two counts as FoundIndexv3, except that the
 * events are typed FoundEvent rather than IndexEvent. It adds one interview entry, one equipment
 * entry and one tip entry, each a single object with its own count field where one exists. Each
 * value is stored and returned unchanged.
 */
package me.android.sportsland.bean;

import java.util.List;

public class FoundIndexv4 {

	/**
	 * No interview list exists here, only the single interView object, so this count cannot be
	 * checked against anything in this class.
	 */
	private int interviewCount;
	private List<FoundEvent> eventList;
	private List<Plan> planList;
	private List<Club> clubList;
	private List<FoundShow> showList;
	private int clubCount;
	private int showCount;
	/**
	 * The capital V in this name carries into getInterView and setInterView, which differ in case
	 * from interviewCount.
	 */
	private FoundStar interView;
	/**
	 * Holds a single entry, not a list, and stays null until setEquip is called, as tip does with
	 * setTip.
	 */
	private FoundEquip equip;
	private FoundTip tip;
	
	public int getInterviewCount() {
		return interviewCount;
	}
	public void setInterviewCount(int interviewCount) {
		this.interviewCount = interviewCount;
	}
	public FoundTip getTip() {
		return tip;
	}
	public void setTip(FoundTip tip) {
		this.tip = tip;
	}
	public FoundEquip getEquip() {
		return equip;
	}
	public void setEquip(FoundEquip equip) {
		this.equip = equip;
	}
	public FoundStar getInterView() {
		return interView;
	}
	public void setInterView(FoundStar interView) {
		this.interView = interView;
	}
	public List<FoundEvent> getEventList() {
		return eventList;
	}
	public void setEventList(List<FoundEvent> eventList) {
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
