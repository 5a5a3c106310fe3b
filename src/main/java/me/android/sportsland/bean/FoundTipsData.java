/*
 * Wraps one page of FoundTip entries with a page number and an end flag; the values are only
 * stored and read back.
 */
package me.android.sportsland.bean;

import java.util.List;

public class FoundTipsData {
	
	
	/**
	 * Kept as text, like the page numbers in FoundEquipData and FoundStarData.
	 */
	private String pageNumber;
	private boolean isEnd;
	private List<FoundTip> content;
	
	public boolean isEnd() {
		return isEnd;
	}
	public void setIsEnd(boolean isEnd) {
		this.isEnd = isEnd;
	}
	public String getPageNumber() {
		return pageNumber;
	}
	public void setPageNumber(String pageNumber) {
		this.pageNumber = pageNumber;
	}
	public List<FoundTip> getContent() {
		return content;
	}
	public void setContent(List<FoundTip> content) {
		this.content = content;
	}
}
