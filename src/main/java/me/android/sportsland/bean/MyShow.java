/*
 * Holds a showID, showImg and showMsg string for one show entry; each starts null and changes only
 * through its setter.
 */
package me.android.sportsland.bean;

public class MyShow {
	private String showID;
	private String showImg;
	private String showMsg;
	public String getShowID() {
		return showID;
	}
	public void setShowID(String showID) {
		this.showID = showID;
	}
	public String getShowImg() {
		return showImg;
	}
	public void setShowImg(String showImg) {
		this.showImg = showImg;
	}
	public String getShowMsg() {
		return showMsg;
	}
	public void setShowMsg(String showMsg) {
		this.showMsg = showMsg;
	}
	
}
