/*
 * Carries a pageNumber and an isEnd flag alongside a list of MyDayShow, each of which groups
 * FoundShow items under one showDate; no field is computed.
 */
package me.android.sportsland.bean;

import java.util.List;

public class MyShowData {
	private boolean isEnd;
	private int pageNumber;
	private List<MyDayShow> contents;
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
	public List<MyDayShow> getContents() {
		return contents;
	}
	public void setContents(List<MyDayShow> contents) {
		this.contents = contents;
	}

	
}
