/*
 * Describes one dated run of a tour, with its sub-id, date, price and a remaining count; the
 * values are stored and read back as given.
 */
package me.android.sportsland.bean;

public class HikingSchedule {

	private String tourSubID;
	/**
	 * An int that defaults to 0, so an unset value cannot be told apart from a zero count.
	 */
	private int surplus;
	private String tourDate;
	/**
	 * Kept as a string, apart from HikingDetail's amount; nothing links the two.
	 */
	private String tourAmount;
	
	public String getTourSubID() {
		return tourSubID;
	}
	public void setTourSubID(String tourSubID) {
		this.tourSubID = tourSubID;
	}
	public int getSurplus() {
		return surplus;
	}
	public void setSurplus(int surplus) {
		this.surplus = surplus;
	}
	public String getTourDate() {
		return tourDate;
	}
	public void setTourDate(String tourDate) {
		this.tourDate = tourDate;
	}
	public String getTourAmount() {
		return tourAmount;
	}
	public void setTourAmount(String tourAmount) {
		this.tourAmount = tourAmount;
	}
	
}
