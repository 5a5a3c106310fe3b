/*
 * Stores three strings, qRCode, qRID and qRSecret, behind getters and setters whose names
 * capitalize the leading q; none of the values are checked.
 */
package me.android.sportsland.bean;

public class MyQRCode {
	private String qRCode;
	private String qRID;
	private String qRSecret;
	public String getQRCode() {
		return qRCode;
	}
	public void setQRCode(String qRCode) {
		this.qRCode = qRCode;
	}
	public String getQRID() {
		return qRID;
	}
	public void setQRID(String qRID) {
		this.qRID = qRID;
	}
	public String getQRSecret() {
		return qRSecret;
	}
	public void setQRSecret(String qRSecret) {
		this.qRSecret = qRSecret;
	}
	
}
