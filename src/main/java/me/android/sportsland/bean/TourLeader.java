/*
 * Describes a club leader for display: identity, image, sex and verification details. All of these
 * are plain fields with getters and setters and no logic.
 */
package me.android.sportsland.bean;

//俱乐部领队
public class TourLeader {
    private String tourID;
    private String tourImg;
    private String tourName;
    private String tourSex;
    private String verifyInfo;//认证信息
    /**
     * Defaults to false. Its getter is isVerify() and its setter setIsVerify. verifyInfo and
     * verifyTitle are independent strings that are not cleared when this flag is false.
     */
    private boolean isVerify;//是否是认证教练或是领队
    private String verifyTitle;//认证标题

    public String getVerifyTitle() {
        return verifyTitle;
    }

    public void setVerifyTitle(String verifyTitle) {
        this.verifyTitle = verifyTitle;
    }

    public String getTourSex() {
        return tourSex;
    }

    public void setTourSex(String tourSex) {
        this.tourSex = tourSex;
    }

    public boolean isVerify() {
        return isVerify;
    }

    public void setIsVerify(boolean verify) {
        isVerify = verify;
    }

    public String getTourID() {
        return tourID;
    }

    public void setTourID(String tourID) {
        this.tourID = tourID;
    }

    public String getTourName() {
        return tourName;
    }

    public void setTourName(String tourName) {
        this.tourName = tourName;
    }

    public String getTourImg() {
        return tourImg;
    }

    public void setTourImg(String tourImg) {
        this.tourImg = tourImg;
    }

    public String getVerifyInfo() {
        return verifyInfo;
    }

    public void setVerifyInfo(String verifyInfo) {
        this.verifyInfo = verifyInfo;
    }
}
