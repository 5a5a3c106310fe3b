/*
 * Wraps one page of FoundShow entries with a page number and an end flag; the values are only
 * stored, with no check that they agree.
 */
package me.android.sportsland.bean;

import java.util.List;

public class FoundShowData {
	
	private boolean isEnd;
	/**
	 * Kept as an int here, so it reads as 0 until it is set.
	 */
	private int pageNumber;
	private List<FoundShow> contents;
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
	public List<FoundShow> getContents() {
		return contents;
	}
	public void setContents(List<FoundShow> contents) {
		this.contents = contents;
	}
	

}
