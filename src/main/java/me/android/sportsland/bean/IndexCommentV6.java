/*
 * Holds one comment with its text, its creation time as a string, and two user-info objects, one
 * for the author and one for the reply target.
 */
package me.android.sportsland.bean;

public class IndexCommentV6 {
	/**
	 * Either user-info field may be null until set; nothing here requires toUserInfo to be
	 * present.
	 */
	private UserInfoOfSL toUserInfo;
	private UserInfoOfSL userInfo;
	private String comment;
	private String createdAt;

	public String getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(String createdAt) {
		this.createdAt = createdAt;
	}

	public UserInfoOfSL getToUserInfo() {
		return toUserInfo;
	}

	public void setToUserInfo(UserInfoOfSL toUserInfo) {
		this.toUserInfo = toUserInfo;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public UserInfoOfSL getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfoOfSL userInfo) {
		this.userInfo = userInfo;
	}

	
}
