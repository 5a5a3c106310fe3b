/*
 * Has the same shape as InviteToClubData: a list of user entries plus an end flag, kept as
 * separate classes.
 */
package me.android.sportsland.bean;

import java.util.List;

public class InviteToPlanData {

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
