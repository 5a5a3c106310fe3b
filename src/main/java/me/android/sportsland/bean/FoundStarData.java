/*
 * Wraps one page of FoundStar entries with a page number and an end flag; the values are only
 * stored and read back.
 */
package me.android.sportsland.bean;

import java.util.List;

public class FoundStarData {

	
	/**
	 * Kept as text, like the page number in FoundEquipData and FoundTipsData.
	 */
	private String pageNumber;
	private boolean isEnd;
	private List<FoundStar> content;
	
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
	public List<FoundStar> getContent() {
		return content;
	}
	public void setContent(List<FoundStar> content) {
		this.content = content;
	}
}
