/*
 * Groups a list of FoundShow items under one showDate string; MyShowData holds a list of these as
 * its contents.
 */
package me.android.sportsland.bean;

import java.util.List;

public class MyDayShow {
	private String showDate;
	private List<FoundShow> showDetail;
	public String getShowDate() {
		return showDate;
	}
	public void setShowDate(String showDate) {
		this.showDate = showDate;
	}

	public List<FoundShow> getShowDetail() {
		return showDetail;
	}
	public void setShowDetail(List<FoundShow> showDetail) {
		this.showDetail = showDetail;
	}
	
}
