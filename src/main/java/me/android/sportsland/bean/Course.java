/*
 * Carries one course as plain fields with getters and setters and no logic. The fields cover the
 * course's identity and club link, trainer details, schedule, location, pricing, and order and
 * refund state. Several fields are declared after the accessors that use them, which Java permits.
 * Most values, including charges, counts and dates, are kept as strings exactly as set, and no
 * parsing or arithmetic is done here. Unset fields read null, false or 0.
 */
package me.android.sportsland.bean;

import java.util.List;

public class Course {
    private String courseID;
    private boolean valid;
    private String clubID;
    private String clubName;
    private String listImg;
    /**
     * An int code, while courseType and subType are strings; no mapping between them is kept here.
     */
    private int sportsType;
    /**
     * The single trainer's name, image and id sit beside trainerList below, and setting one does
     * not update the other.
     */
    private String trainerName;
    private String trainerImg;
    private String trainerID;
    private String timesDepict;
    private String courseType;
    private String subType;
    private List<CourseImage> imgList;
    /**
     * Stored apart from charge. Nothing here compares the two or derives a discount from them.
     */
    private String originalCharge;

    public String getHotLine() {
        return hotLine;
    }

    public void setHotLine(String hotLine) {
        this.hotLine = hotLine;
    }

    public String getOriginalCharge() {
        return originalCharge;
    }

    public void setOriginalCharge(String originalCharge) {
        this.originalCharge = originalCharge;
    }

    public List<Trainer> getTrainerList() {
        return trainerList;
    }

    public void setTrainerList(List<Trainer> trainerList) {
        this.trainerList = trainerList;
    }

    /**
     * Holds Trainer objects, unlike CourseDetail, which lists trainers as UserInfoOfSL.
     */
    private List<Trainer> trainerList;
    private String hotLine;

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    /**
     * Null until setOrderID runs, so a course read without an order carries no order id.
     */
    private String orderID;

    public boolean isRefunds() {
        return refunds;
    }

    public void setRefunds(boolean refunds) {
        this.refunds = refunds;
    }

    /**
     * Defaults to false when never set.
     */
    private boolean refunds;
    private String userVerify;
    /**
     * A String count, so numeric comparison needs parsing first; null means it was never set.
     */
    private String numberOfTimes;
    private String courseCity;
    /**
     * A String, while period below is an int. The two are set separately and never checked against
     * each other.
     */
    private String validPeriod;
    /**
     * Date and time are two separate strings; no combined value or format check exists here.
     */
    private String courseDate;
    private String courseTime;
    private String courseLocation;
    /**
     * Shares the Position type with Club's clubPosition, and the object passed in is stored as is.
     */
    private Position coursePosition;
    private String courseTitle;
    /**
     * An int that defaults to 0 when unset; nothing here treats 0 as unlimited or as full.
     */
    private int courseUserLimit;
    /**
     * Kept as text, so price arithmetic needs parsing first.
     */
    private String charge;
    private String subRemark;
    private String brief;
    private String aim;
    private String attention;
    private int period;

    public String getValidPeriod() {
        return validPeriod;
    }

    public void setValidPeriod(String validPeriod) {
        this.validPeriod = validPeriod;
    }

    public String getTimesDepict() {
        return timesDepict;
    }

    public void setTimesDepict(String timesDepict) {
        this.timesDepict = timesDepict;
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public String getClubID() {
        return clubID;
    }

    public void setClubID(String clubID) {
        this.clubID = clubID;
    }

    public String getTrainerID() {
        return trainerID;
    }

    public void setTrainerID(String trainerID) {
        this.trainerID = trainerID;
    }

    public int getCourseUserLimit() {
        return courseUserLimit;
    }

    public void setCourseUserLimit(int courseUserLimit) {
        this.courseUserLimit = courseUserLimit;
    }

    public String getCourseLocation() {
        return courseLocation;
    }

    public void setCourseLocation(String courseLocation) {
        this.courseLocation = courseLocation;
    }

    public String getCourseCity() {
        return courseCity;
    }

    public void setCourseCity(String courseCity) {
        this.courseCity = courseCity;
    }

    public Position getCoursePosition() {
        return coursePosition;
    }

    public void setCoursePosition(Position coursePosition) {
        this.coursePosition = coursePosition;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getAim() {
        return aim;
    }

    public void setAim(String aim) {
        this.aim = aim;
    }

    public String getAttention() {
        return attention;
    }

    public void setAttention(String attention) {
        this.attention = attention;
    }

    public String getSubRemark() {
        return subRemark;
    }

    public void setSubRemark(String subRemark) {
        this.subRemark = subRemark;
    }

    /**
     * Returns the stored list itself, so edits a caller makes to it change this course.
     */
    public List<CourseImage> getImgList() {
        return imgList;
    }

    public void setImgList(List<CourseImage> imgList) {
        this.imgList = imgList;
    }

    public String getClubName() {
        return clubName;
    }

    public void setClubName(String clubName) {
        this.clubName = clubName;
    }

    public String getListImg() {
        return listImg;
    }

    public void setListImg(String listImg) {
        this.listImg = listImg;
    }

    public String getTrainerName() {
        return trainerName;
    }

    public void setTrainerName(String trainerName) {
        this.trainerName = trainerName;
    }

    public String getTrainerImg() {
        return trainerImg;
    }

    public void setTrainerImg(String trainerImg) {
        this.trainerImg = trainerImg;
    }

    public String getUserVerify() {
        return userVerify;
    }

    public void setUserVerify(String userVerify) {
        this.userVerify = userVerify;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public String getNumberOfTimes() {
        return numberOfTimes;
    }

    public void setNumberOfTimes(String numberOfTimes) {
        this.numberOfTimes = numberOfTimes;
    }

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public String getCourseID() {
        return courseID;
    }

    public void setCourseID(String courseID) {
        this.courseID = courseID;
    }

    public String getCourseType() {
        return courseType;
    }

    public void setCourseType(String courseType) {
        this.courseType = courseType;
    }

    public int getSportsType() {
        return sportsType;
    }

    public void setSportsType(int sportsType) {
        this.sportsType = sportsType;
    }

    public String getCourseTime() {
        return courseTime;
    }

    public void setCourseTime(String courseTime) {
        this.courseTime = courseTime;
    }

    public String getCourseDate() {
        return courseDate;
    }

    public void setCourseDate(String courseDate) {
        this.courseDate = courseDate;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public void setCourseTitle(String courseTitle) {
        this.courseTitle = courseTitle;
    }

    public String getCharge() {
        return charge;
    }

    public void setCharge(String charge) {
        this.charge = charge;
    }
}
