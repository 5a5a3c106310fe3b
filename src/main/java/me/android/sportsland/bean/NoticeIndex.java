/*
 * Holds two strings, noticeMsg and msgTime, which are set and read back unchanged; both stay null
 * until their setters run.
 */
package me.android.sportsland.bean;

public class NoticeIndex {
	private String noticeMsg;
	private String msgTime;
	public String getNoticeMsg() {
		return noticeMsg;
	}
	public void setNoticeMsg(String noticeMsg) {
		this.noticeMsg = noticeMsg;
	}
	public String getMsgTime() {
		return msgTime;
	}
	public void setMsgTime(String msgTime) {
		this.msgTime = msgTime;
	}
	
}
