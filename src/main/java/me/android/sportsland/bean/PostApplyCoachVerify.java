/*
 * Collects the fields of a coach verification request, from user ID and real name to ID card
 * photos and certificates. The constructor sets all of them at once, and setters can change them
 * later. No value is checked or derived.
 */
package me.android.sportsland.bean;

import java.util.List;

public class PostApplyCoachVerify {
	private String userID;
	private String realName;
	private String sportsType;
	private String IDCardNum;
	private String IDCardPhotoFront;
	private String IDCardPhotoBack;
	private String phoneNumber;
	private String verifyDepict;
	private String prizeDepict;
	/**
	 * trainerCertificate holds the list reference passed in, so later changes the caller makes to
	 * that list also show here.
	 */
	private List<String> trainerCertificate;

	public PostApplyCoachVerify(String userID, String realName,
			String sportsType, String iDCardNum, String iDCardPhotoFront,
			String iDCardPhotoBack, String phoneNumber, String verifyDepict,
			String prizeDepict, List<String> trainerCertificate) {
		// super() only calls the Object constructor; the ten assignments then copy each parameter
		// to its field in parameter order.
		super();
		this.userID = userID;
		this.realName = realName;
		this.sportsType = sportsType;
		// The three ID card fields start with capital letters while their parameters start with a
		// lowercase i, so the names differ and no this. prefix is needed.
		IDCardNum = iDCardNum;
		IDCardPhotoFront = iDCardPhotoFront;
		IDCardPhotoBack = iDCardPhotoBack;
		this.phoneNumber = phoneNumber;
		this.verifyDepict = verifyDepict;
		this.prizeDepict = prizeDepict;
		this.trainerCertificate = trainerCertificate;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getSportsType() {
		return sportsType;
	}

	public void setSportsType(String sportsType) {
		this.sportsType = sportsType;
	}

	public String getIDCardNum() {
		return IDCardNum;
	}

	public void setIDCardNum(String iDCardNum) {
		IDCardNum = iDCardNum;
	}

	public String getIDCardPhotoFront() {
		return IDCardPhotoFront;
	}

	public void setIDCardPhotoFront(String iDCardPhotoFront) {
		IDCardPhotoFront = iDCardPhotoFront;
	}

	public String getIDCardPhotoBack() {
		return IDCardPhotoBack;
	}

	public void setIDCardPhotoBack(String iDCardPhotoBack) {
		IDCardPhotoBack = iDCardPhotoBack;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getVerifyDepict() {
		return verifyDepict;
	}

	public void setVerifyDepict(String verifyDepict) {
		this.verifyDepict = verifyDepict;
	}

	public String getPrizeDepict() {
		return prizeDepict;
	}

	public void setPrizeDepict(String prizeDepict) {
		this.prizeDepict = prizeDepict;
	}

	public List<String> getTrainerCertificate() {
		return trainerCertificate;
	}

	public void setTrainerCertificate(List<String> trainerCertificate) {
		this.trainerCertificate = trainerCertificate;
	}

}
