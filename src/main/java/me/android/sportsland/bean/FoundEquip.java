/*
 * Holds one equipment entry as plain fields, with one getter and one setter for each and no other
 * logic. Each setter stores the reference it is given, and each getter returns that same
 * reference. So a caller that changes a list from getMainContent or getPlayer changes this
 * object's state as well. Reference fields stay null and primitive fields stay 0 or false until
 * their setter runs.
 */
package me.android.sportsland.bean;

import java.util.List;

public class FoundEquip {
	
	private String equipID;
	/**
	 * Stored on its own and never computed from the player list, so it can differ from that list's
	 * size.
	 */
	private int playerCount;
	private String equipImg;
	private String indexImg;
	private String type;
	private String videoUrl;
	private List<FoundArticleContent> mainContent;
	/**
	 * Kept as text; a caller that needs a number must parse it and handle a null or malformed
	 * value.
	 */
	private String rating;
	private String equipTitle;
	/**
	 * Nothing here links this flag to videoUrl, so the flag can be true while the URL is null, or
	 * false while a URL is set.
	 */
	private boolean video;
	private String equipBrief;
	private List<UserInfoOfSL> player;
	
	public String getEquipImg() {
		return equipImg;
	}
	public void setEquipImg(String equipImg) {
		this.equipImg = equipImg;
	}
	public String getVideoUrl() {
		return videoUrl;
	}
	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}
	public List<FoundArticleContent> getMainContent() {
		return mainContent;
	}
	public void setMainContent(List<FoundArticleContent> mainContent) {
		this.mainContent = mainContent;
	}

	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getEquipID() {
		return equipID;
	}
	public void setEquipID(String equipID) {
		this.equipID = equipID;
	}
	public String getIndexImg() {
		return indexImg;
	}
	public void setIndexImg(String indexImg) {
		this.indexImg = indexImg;
	}
	public String getEquipTitle() {
		return equipTitle;
	}
	public void setEquipTitle(String equipTitle) {
		this.equipTitle = equipTitle;
	}
	public String getRating() {
		return rating;
	}
	public void setRating(String rating) {
		this.rating = rating;
	}
	public int getPlayerCount() {
		return playerCount;
	}
	public void setPlayerCount(int playerCount) {
		this.playerCount = playerCount;
	}

	public String getEquipBrief() {
		return equipBrief;
	}
	public void setEquipBrief(String equipBrief) {
		this.equipBrief = equipBrief;
	}
	public boolean isVideo() {
		return video;
	}
	public void setVideo(boolean video) {
		this.video = video;
	}
	public List<UserInfoOfSL> getPlayer() {
		return player;
	}
	public void setPlayer(List<UserInfoOfSL> player) {
		this.player = player;
	}
}
