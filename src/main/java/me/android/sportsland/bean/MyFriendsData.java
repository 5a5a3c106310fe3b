/*
 * Pairs a list of UserInfoOfSL friends with an isEnd flag; the setter stores the given list
 * reference unchanged.
 */
package me.android.sportsland.bean;

import java.util.List;

public class MyFriendsData {
	private boolean isEnd;
	private List<UserInfoOfSL> friendList;
	public boolean isEnd() {
		return isEnd;
	}
	public void setIsEnd(boolean isEnd) {
		this.isEnd = isEnd;
	}
	public List<UserInfoOfSL> getFriendList() {
		return friendList;
	}
	public void setFriendList(List<UserInfoOfSL> friendLise) {
		this.friendList = friendLise;
	}
	
}
