/*
 * Wraps one page of Dialog entries with an int page number and an end flag; the values are only
 * stored and read back.
 */
package me.android.sportsland.bean;

import java.util.List;

public class MessagePageData {
	
	private boolean isEnd;
	/**
	 * An int that reads as 0 until set, unlike the string page numbers in some sibling classes.
	 */
	private int pageNumber;
	private List<Dialog> contents;
	public boolean isEnd() {
		return isEnd;
	}
	public void setIsEnd(boolean isEnd) {
		this.isEnd = isEnd;
	}
	public int getPageNumber() {
		return pageNumber;
	}
	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}
	public List<Dialog> getContents() {
		return contents;
	}
	public void setContents(List<Dialog> contents) {
		this.contents = contents;
	}
	
	

}
