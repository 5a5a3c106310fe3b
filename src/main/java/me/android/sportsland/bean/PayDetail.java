/*
 * Pairs a float amount with a list of MyCoupon; the amount is stored as given, with no rounding
 * and no check against the coupons.
 */
package me.android.sportsland.bean;

import java.util.List;

public class PayDetail {
	private float amount;
	private List<MyCoupon> couponList;
	public float getAmount() {
		return amount;
	}
	public void setAmount(float amount) {
		this.amount = amount;
	}
	public List<MyCoupon> getCouponList() {
		return couponList;
	}
	public void setCouponList(List<MyCoupon> couponList) {
		this.couponList = couponList;
	}
}
