/*
 * Holds the full detail of one tour: its club, title, images, route, cost, length, dates, level,
 * group-size limits, leaders, arrangements and notes. Every field has a plain getter and setter
 * with no validation or derived values. Arrays and lists are stored and returned by reference, so
 * a caller that changes a returned array or list changes this object.
 */
package me.android.sportsland.bean;

import java.util.List;

public class HikingDetail {
	
	private Club clubInfo;
	private String tourTitle;//标题
	/**
	 * Arrays are exposed directly, and tourImg and pathway can each be null until set.
	 */
	private String[] tourImg;//图片
	private String[] pathway;//路线
	/**
	 * Cost, day count and both group-size limits are strings; any arithmetic or comparison means
	 * parsing them first, and nothing here checks that the lower limit is at most the upper one.
	 */
	private String amount;//费用
	private String days;//天数
	/**
	 * Each element carries its own date, amount and remaining count, as shown in HikingSchedule.
	 */
	private List<HikingSchedule> schedule;//时间表
	private String tourBrief;//简介
	/**
	 * The only numeric field here, so it reads as 0 before it is set.
	 */
	private int tourLevel;//级别
	private String upperLimit;//人数上限
	private String lowerLimit;//人数下限
	private List<TourLeader> tourLeader;//领队
	private List<HikingArrangement> arrangements;//装备食宿
	private List<HikingNote> specialNote;//特注说明
	
	public Club getClubInfo() {
		return clubInfo;
	}
	public void setClubInfo(Club clubInfo) {
		this.clubInfo = clubInfo;
	}
	public String getTourTitle() {
		return tourTitle;
	}
	public void setTourTitle(String tourTitle) {
		this.tourTitle = tourTitle;
	}
	public String[] getTourImg() {
		return tourImg;
	}
	public void setTourImg(String[] tourImg) {
		this.tourImg = tourImg;
	}
	public String[] getPathway() {
		return pathway;
	}
	public void setPathway(String[] pathway) {
		this.pathway = pathway;
	}
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public String getDays() {
		return days;
	}
	public void setDays(String days) {
		this.days = days;
	}
	public List<HikingSchedule> getSchedule() {
		return schedule;
	}
	public void setSchedule(List<HikingSchedule> schedule) {
		this.schedule = schedule;
	}
	public String getTourBrief() {
		return tourBrief;
	}
	public void setTourBrief(String tourBrief) {
		this.tourBrief = tourBrief;
	}
	public int getTourLevel() {
		return tourLevel;
	}
	public void setTourLevel(int tourLevel) {
		this.tourLevel = tourLevel;
	}
	public String getUpperLimit() {
		return upperLimit;
	}
	public void setUpperLimit(String upperLimit) {
		this.upperLimit = upperLimit;
	}
	public String getLowerLimit() {
		return lowerLimit;
	}
	public void setLowerLimit(String lowerLimit) {
		this.lowerLimit = lowerLimit;
	}
	public List<TourLeader> getTourLeader() {
		return tourLeader;
	}
	public void setTourLeader(List<TourLeader> tourLeader) {
		this.tourLeader = tourLeader;
	}
	public List<HikingArrangement> getArrangements() {
		return arrangements;
	}
	public void setArrangements(List<HikingArrangement> arrangements) {
		this.arrangements = arrangements;
	}
	public List<HikingNote> getSpecialNote() {
		return specialNote;
	}
	public void setSpecialNote(List<HikingNote> specialNote) {
		this.specialNote = specialNote;
	}
}
