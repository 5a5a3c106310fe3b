/*
 * Pairs a list of UserInfoOfSL users with an isEnd flag; both are stored and returned unchanged by
 * their accessors.
 */
package me.android.sportsland.bean;

import java.util.List;

public class PeopleNearData {
	private boolean isEnd;
	private List<UserInfoOfSL> userList;
	public boolean isEnd() {
		return isEnd;
	}
	public void setIsEnd(boolean isEnd) {
		this.isEnd = isEnd;
	}
	public List<UserInfoOfSL> getUserList() {
		return userList;
	}
	public void setUserList(List<UserInfoOfSL> userList) {
		this.userList = userList;
	}
	
}
