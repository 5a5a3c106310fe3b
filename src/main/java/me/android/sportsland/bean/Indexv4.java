/*
 * Gathers index data of several kinds: event and match images, a course state, event and match
 * counts, and lists of courses, plans, events and tours. It is a plain holder with no logic, and
 * lists are returned by reference.
 */
package me.android.sportsland.bean;

import java.util.List;

public class Indexv4 {

	private String eventImg;
	private String matchImg;
	/**
	 * Kept as free text; nothing here restricts it to a fixed set of values.
	 */
	private String courseState;
	/**
	 * Neither count is derived from a list; matchCount has no list here at all, only matchImg.
	 */
	private int eventCount;
	private int matchCount;
	private List<Course> courseList;
	private List<Plan> planList;
	private List<IndexEvent> eventList;
	/**
	 * The element type is Hiking, while the accessors use the name tourList.
	 */
	private List<Hiking> tourList;
	
	public List<Hiking> getTourList() {
		return tourList;
	}
	public void setTourList(List<Hiking> tourList) {
		this.tourList = tourList;
	}
	public List<IndexEvent> getEventList() {
		return eventList;
	}
	public void setEventList(List<IndexEvent> eventList) {
		this.eventList = eventList;
	}
	public String getEventImg() {
		return eventImg;
	}
	public void setEventImg(String eventImg) {
		this.eventImg = eventImg;
	}
	public String getMatchImg() {
		return matchImg;
	}
	public void setMatchImg(String matchImg) {
		this.matchImg = matchImg;
	}
	public String getCourseState() {
		return courseState;
	}
	public void setCourseState(String courseState) {
		this.courseState = courseState;
	}

	public int getEventCount() {
		return eventCount;
	}
	public void setEventCount(int eventCount) {
		this.eventCount = eventCount;
	}
	public int getMatchCount() {
		return matchCount;
	}
	public void setMatchCount(int matchCount) {
		this.matchCount = matchCount;
	}
	public List<Course> getCourseList() {
		return courseList;
	}
	public void setCourseList(List<Course> courseList) {
		this.courseList = courseList;
	}
	public List<Plan> getPlanList() {
		return planList;
	}
	public void setPlanList(List<Plan> planList) {
		this.planList = planList;
	}
	
}
