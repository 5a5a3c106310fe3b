/*
 * Pairs a list of MyCoupon with an isEnd flag; the setter stores the list reference itself and the
 * getter returns that same reference.
 */
package me.android.sportsland.bean;

import java.util.List;

public class MyCouponData {
	private boolean isEnd;
	private List<MyCoupon> couponList;
	public boolean isEnd() {
		return isEnd;
	}
	public void setIsEnd(boolean isEnd) {
		this.isEnd = isEnd;
	}
	public List<MyCoupon> getCouponList() {
		return couponList;
	}
	public void setCouponList(List<MyCoupon> couponList) {
		this.couponList = couponList;
	}
	
}
