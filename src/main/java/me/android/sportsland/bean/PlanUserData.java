/*
 * Pairs a list of UserInfoOfSL entries named contents with an isEnd flag; both are stored and
 * returned as given.
 */
package me.android.sportsland.bean;

import java.util.List;

public class PlanUserData {
	private boolean isEnd;
	private List<UserInfoOfSL> contents;
	public boolean isEnd() {
		return isEnd;
	}
	public void setIsEnd(boolean isEnd) {
		this.isEnd = isEnd;
	}
	public List<UserInfoOfSL> getContents() {
		return contents;
	}
	public void setContents(List<UserInfoOfSL> contents) {
		this.contents = contents;
	}
	
}
