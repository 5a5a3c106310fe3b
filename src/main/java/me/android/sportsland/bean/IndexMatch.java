/*
 * Holds one match entry as an id, an image reference and a title, each a string that is stored and
 * returned unchanged.
 */
package me.android.sportsland.bean;

public class IndexMatch {

	private String matchID;
	private String matchImg;
	private String matchTitle;
	
	public String getMatchID() {
		return matchID;
	}
	public void setMatchID(String matchID) {
		this.matchID = matchID;
	}
	public String getMatchImg() {
		return matchImg;
	}
	public void setMatchImg(String matchImg) {
		this.matchImg = matchImg;
	}
	public String getMatchTitle() {
		return matchTitle;
	}
	public void setMatchTitle(String matchTitle) {
		this.matchTitle = matchTitle;
	}
	
}
