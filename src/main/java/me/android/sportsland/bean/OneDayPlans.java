/*
 * Groups a list of Plan objects under one sportsDate string; the setter keeps the caller's list
 * reference rather than a copy.
 */
package me.android.sportsland.bean;

import java.util.List;

public class OneDayPlans {
	private String sportsDate;
	private List<Plan> sportsDetail;
	public String getSportsDate() {
		return sportsDate;
	}
	public void setSportsDate(String sportsDate) {
		this.sportsDate = sportsDate;
	}
	public List<Plan> getSportsDetail() {
		return sportsDetail;
	}
	public void setSportsDetail(List<Plan> sportsDetail) {
		this.sportsDetail = sportsDetail;
	}
	
}
