/*
 * Holds one tip entry with its title, brief, image, id, source, tags, optional video fields and a
 * list of article content blocks. It is a plain holder, and lists are returned by reference, so
 * changes to a returned list show up here.
 */
package me.android.sportsland.bean;

import java.util.List;

public class FoundTip {

	/**
	 * Left as a raw string; nothing here parses or orders by it.
	 */
	private String createdAt;
	private List<String> tags;
	private String tipTitle;
	private String tipBrief;
	private String tipImg;
	private String tipID;
	private String videoUrl;
	/**
	 * Independent of videoUrl, as in FoundEquip; code must not assume that one implies the other.
	 */
	private boolean video;
	private String tipFrom;
	/**
	 * Uses the same element type as FoundEquip's mainContent, so the same content blocks can
	 * appear in either kind of entry.
	 */
	private List<FoundArticleContent> mainContent;
	
	

	public String getCreatedAt() {
		return createdAt;
	}
	public void setCreatedAt(String createdAt) {
		this.createdAt = createdAt;
	}
	public List<String> getTags() {
		return tags;
	}
	public void setTags(List<String> tags) {
		this.tags = tags;
	}
	public String getTipFrom() {
		return tipFrom;
	}
	public void setTipFrom(String tipFrom) {
		this.tipFrom = tipFrom;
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

	public String getTipTitle() {
		return tipTitle;
	}
	public void setTipTitle(String tipTitle) {
		this.tipTitle = tipTitle;
	}
	public String getTipImg() {
		return tipImg;
	}
	public void setTipImg(String tipImg) {
		this.tipImg = tipImg;
	}
	public String getTipBrief() {
		return tipBrief;
	}
	public void setTipBrief(String tipBrief) {
		this.tipBrief = tipBrief;
	}
	public String getTipID() {
		return tipID;
	}
	public void setTipID(String tipID) {
		this.tipID = tipID;
	}
	public boolean isVideo() {
		return video;
	}
	public void setVideo(boolean video) {
		this.video = video;
	}
	
}
