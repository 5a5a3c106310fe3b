/*
 * Describes one comment notice as plain text fields plus the sender's user info. Values are only
 * stored and read back, with no parsing or validation.
 */
package me.android.sportsland.bean;

public class FoundNewComment {
	private String commentContent;
	/**
	 * noticeID and noticeCode are separate strings, and nothing here derives one from the other or
	 * requires both to be set.
	 */
	private String noticeID;
	private String messageType;
	private String noticeCode;
	private String showID;
	private String showImg;
	/**
	 * The date stays a raw string; any parsing or formatting happens outside this class.
	 */
	private String addDate;
	/**
	 * Stays null until set, so readers of getSenderInfo must handle a missing sender.
	 */
	private UserInfoOfSL senderInfo;
	
	public String getCommentContent() {
		return commentContent;
	}
	public void setCommentContent(String commentContent) {
		this.commentContent = commentContent;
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
