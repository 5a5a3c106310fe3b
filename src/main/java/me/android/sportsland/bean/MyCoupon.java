/*
 * Holds one coupon's values as plain fields, each with a getter and a setter. Nothing is checked
 * or derived, so each field stays null, or zero for couponAmount, until its setter runs. Lists of
 * this type are carried by MyCouponData and PayDetail.
 */
package me.android.sportsland.bean;

public class MyCoupon {
	private String couponID;
	private String validityEnd;
	private String validityStart;
	private String astrictTxt;
	
	/**
	 * couponAmount is an int, unlike the String fields around it, so an unset amount reads as 0
	 * rather than null.
	 */
	private int couponAmount;
	private String consume;
	private String couponType;
	
	public String getCouponID() {
		return couponID;
	}
	public void setCouponID(String couponID) {
		this.couponID = couponID;
	}
	public String getValidityEnd() {
		return validityEnd;
	}
	public void setValidityEnd(String validityEnd) {
		this.validityEnd = validityEnd;
	}

	public String getValidityStart() {
		return validityStart;
	}
	public void setValidityStart(String validityStart) {
		this.validityStart = validityStart;
	}
	public String getAstrictTxt() {
		return astrictTxt;
	}
	public void setAstrictTxt(String astrictTxt) {
		this.astrictTxt = astrictTxt;
	}
	public int getCouponAmount() {
		return couponAmount;
	}
	public void setCouponAmount(int couponAmount) {
		this.couponAmount = couponAmount;
	}
	public String getConsume() {
		return consume;
	}
	public void setConsume(String consume) {
		this.consume = consume;
	}
	public String getCouponType() {
		return couponType;
	}
	public void setCouponType(String couponType) {
		this.couponType = couponType;
	}
	
	
}
