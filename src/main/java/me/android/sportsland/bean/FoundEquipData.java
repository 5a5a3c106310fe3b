/*
 * Wraps one page of FoundEquip entries together with a page number and an end flag; the fields are
 * only stored and read back, and nothing checks that they agree.
 */
package me.android.sportsland.bean;

import java.util.List;

public class FoundEquipData {
	
	private boolean isEnd;
	/**
	 * Kept as text here, while FoundShowData and MessagePageData use an int.
	 */
	private String pageNumber;
	private List<FoundEquip> content;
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
	public List<FoundEquip> getContent() {
		return content;
	}
	public void setContent(List<FoundEquip> content) {
		this.content = content;
	}
}
