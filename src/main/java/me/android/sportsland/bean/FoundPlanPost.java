/*
 * Collects the values for one plan query: two date strings, a page number, a user id and a list of
 * sports items. Its setters and getters store and return those values unchanged.
 */
package me.android.sportsland.bean;

import java.util.List;

public class FoundPlanPost {
	
	/**
	 * Both date fields start as empty strings rather than null, so they read as non-null until a
	 * setter stores null.
	 */
	private String planDate = "";
	private String sportsDate = "";//运动时间
	/**
	 * pageNumber, userID and sportsItem get no initializer, so each stays null until set.
	 */
	private String pageNumber;
	private String userID;
	private List<String> sportsItem;
	
	public String getSportsDate() {
		return sportsDate;
	}
	public void setSportsDate(String sportsDate) {
		this.sportsDate = sportsDate;
	}
	public String getPageNumber() {
		return pageNumber;
	}
	public void setPageNumber(String pageNumber) {
		this.pageNumber = pageNumber;
	}
	public String getPlanDate() {
		return planDate;
	}
	public void setPlanDate(String planDate) {
		this.planDate = planDate;
	}
	public String getUserID() {
		return userID;
	}
	public void setUserID(String userID) {
		this.userID = userID;
	}
	public List<String> getSportsItem() {
		return sportsItem;
	}
	public void setSportsItem(List<String> sportsItem) {
		this.sportsItem = sportsItem;
	}
}
