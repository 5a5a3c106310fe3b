/*
 * Holds one notice: its string identifiers, type and add date, the sender as UserInfoOfSL,
 * optional nested Club and Plan objects, and a postID. Every field is only stored and read back,
 * and nothing here decides which nested parts are filled, so callers should expect any of them to
 * be null.
 */
package me.android.sportsland.bean;

public class Notice {
	private String noticeID;//通知编号 
	private String noticeCode;
	private String messageType;
	private String addDate;
	/**
	 * Nested objects are stored by reference, so changes made through a getter's result show up in
	 * this Notice.
	 */
	private UserInfoOfSL senderInfo;
	private Club clubInfo;
	private String postID;
	private Plan planInfo;
	private String myuserid;
	public String getMyuserid() {
		return myuserid;
	}
	public void setMyuserid(String myuserid) {
		this.myuserid = myuserid;
	}
	public Plan getPlanInfo() {
		return planInfo;
	}
	public void setPlanInfo(Plan planInfo) {
		this.planInfo = planInfo;
	}
	public String getPostID() {
		return postID;
	}
	public void setPostID(String postID) {
		this.postID = postID;
	}
	public Club getClubInfo() {
		return clubInfo;
	}
	public void setClubInfo(Club clubInfo) {
		this.clubInfo = clubInfo;
	}
	public String getNoticeID() {
		return noticeID;
	}
	public void setNoticeID(String noticeID) {
		this.noticeID = noticeID;
	}
	public String getNoticeCode() {
		return noticeCode;
	}
	public void setNoticeCode(String noticeCode) {
		this.noticeCode = noticeCode;
	}
	public String getMessageType() {
		return messageType;
	}
	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}
	public String getAddDate() {
		return addDate;
	}
	public void setAddDate(String addDate) {
		this.addDate = addDate;
	}
	public UserInfoOfSL getSenderInfo() {
		return senderInfo;
	}
	public void setSenderInfo(UserInfoOfSL senderInfo) {
		this.senderInfo = senderInfo;
	}
	

}
