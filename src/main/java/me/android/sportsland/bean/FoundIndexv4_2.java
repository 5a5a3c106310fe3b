/*
 * Holds a reduced set of index data, with one list each of shows and users and one equipment entry
 * and one tip entry, and keeps no counts; it is a plain holder with no logic.
 */
package me.android.sportsland.bean;

import java.util.List;

public class FoundIndexv4_2 {
	private List<FoundShow> showList;
	private List<UserInfoOfSL> userList;
	private FoundEquip equip;
	private FoundTip tip;
	
	public List<UserInfoOfSL> getUserList() {
		return userList;
	}
	public void setUserList(List<UserInfoOfSL> userList) {
		this.userList = userList;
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
	public List<FoundShow> getShowList() {
		return showList;
	}
	public void setShowList(List<FoundShow> showList) {
		this.showList = showList;
	}
}
