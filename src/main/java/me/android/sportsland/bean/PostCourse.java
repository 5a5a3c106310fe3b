/*
 * Holds everything needed to publish a course in one mutable object. The long constructor fills
 * almost every field at once. Getters and setters then read or replace single values, and no
 * method checks or converts anything. Prices, coordinates, counts, limits and periods are all kept
 * as strings, so parsing and formatting happen wherever the object is built or read. Which time,
 * date, count and validity fields matter depends on planType and subType. Fields that do not apply
 * to a course keep whatever value the caller passed.
 */
package me.android.sportsland.bean;

import java.util.List;

/**
 * 发布课程用到的数据结构
 */
public class PostCourse {
    /**
     * Publishing user's ID, taken from the first constructor argument.
     */
    private String userID;
    /**
     * The constructor has no parameter of this name, so a meaningful value can only arrive through
     * setTrainerID.
     */
    private String trainerID;
    /**
     * The list reference passed to the constructor or setter is stored as is, so later changes to
     * that list by the caller show up here too.
     */
    private List<String> trainers;
    /**
     * Current price as text, kept beside originalCharge (the list price). Neither is parsed, so
     * "99" and "99.00" stay different strings.
     */
    private String charge;
    private String clubID;
    private String sportsType;
    private String sportsTime;//单次课 和 签到课 显示这个文字
    private String sportsDate;//自定时间课程 显示这个文字
    /**
     * Held as a string, so code branching on it must compare against "1", "2" or "3", not ints.
     */
    private String planType;//约课方式1：单次课   2：自定时间课   3：多次课
    private String courseLocation;
    /**
     * Longitude and latitude are plain strings with no range check. A value such as "121.47" stays
     * text until a reader parses it.
     */
    private String longitude;
    private String latitude;
    /**
     * A single image string, separate from courseImgList, which holds the full list of CourseImage
     * entries.
     */
    private String listImg;
    private String courseTitle;
    private String courseSubRemark;
    private String courseBrief;//课程简介
    private String courseAttention;
    private String courseAim;//适合人群
    private String subType;//单次课分类下的签到课还是直接就能预约
    private String period;//包月  季度  半年  周期（这里可能会是年，也可能是260天)
    private String numberOfTimes;//课程次数
    private String timesDepict;//有效期描述，如：预存2个月
    private String validPeriod;//有效期
    private String originalCharge;//原价
    private String hotLine;//热线电话
    private String courseCity;
    private List<CourseImage> courseImgList;
    /**
     * Participant limit kept as text like the other numeric fields. An empty or non-numeric value
     * is accepted here.
     */
    private String courseUserLimit;
    /**
     * The constructor does not take this value, so it stays null until setCourseID is called.
     */
    private String courseID;

    /**
     * @param subType 这是单次课下的选项，包括约课、签到课
     * @param period  周期，包月、季度、半年、周期
     * @param r_ori_money 原价
     * @param r_phone 热线电话
     */
    public PostCourse(String userID,
                      String charge, String clubID, String sportsType,
                      String sportsTime,String sportsDate,
                      String courseUserLimit, String planType,
                      String courseLocation,
                      String longitude, String latitude, String listImg,
                      String courseTitle,String courseSubRemark,
                      String courseBrief, String courseAttention,
                      String courseAim, List<CourseImage> courseImgList,
                      List<String> trainers,String subType,String period,
                      String numberOfTimes, String timesDepict, String validPeriod, String courseCity,String r_ori_money, String r_phone) {
        // Arguments are stored in a different order from the parameter list. The last two,
        // r_ori_money and r_phone, land in originalCharge and hotLine. There are no null or empty
        // checks, so a null argument leaves that field null.
        this.validPeriod = validPeriod;
        this.userID = userID;
        this.trainers = trainers;
        this.hotLine = r_phone;
        this.charge = charge;
        this.trainerID = trainerID;
        this.originalCharge = r_ori_money;
        this.clubID = clubID;
        this.sportsType = sportsType;
        this.sportsTime = sportsTime;
        this.sportsDate = sportsDate;
        this.courseUserLimit = courseUserLimit;
        this.planType = planType;
        this.courseLocation = courseLocation;
        this.longitude = longitude;
        this.latitude = latitude;
        this.listImg = listImg;
        this.courseTitle = courseTitle;
        this.courseSubRemark = courseSubRemark;
        this.courseBrief = courseBrief;
        this.courseAttention = courseAttention;
        this.courseAim = courseAim;
        this.timesDepict = timesDepict;
        this.numberOfTimes = numberOfTimes;
        this.period = period;
        this.subType = subType;
        // Stored by reference, like trainers, so the caller's list and this field are the same
        // object.
        this.courseImgList = courseImgList;
        this.courseCity = courseCity;
    }

    /**
     * Returns the stored list itself, so adding or removing entries changes this course's trainers
     * directly.
     */
    public List<String> getTrainers() {
        return trainers;
    }

    public void setTrainers(List<String> trainers) {
        this.trainers = trainers;
    }

    public String getOriginalCharge() {
        return originalCharge;
    }

    public void setOriginalCharge(String originalCharge) {
        this.originalCharge = originalCharge;
    }

    public String getHotLine() {
        return hotLine;
    }

    public void setHotLine(String hotLine) {
        this.hotLine = hotLine;
    }

    public String getCourseCity() {
        return courseCity;
    }

    public void setCourseCity(String courseCity) {
        this.courseCity = courseCity;
    }

    public String getCourseID() {
        return courseID;
    }

    public void setCourseID(String courseID) {
        this.courseID = courseID;
    }

    public String getValidPeriod() {
        return validPeriod;
    }

    public void setValidPeriod(String validPeriod) {
        this.validPeriod = validPeriod;
    }

    public String getSubType() {
        return subType;
    }

    /**
     * Changing subType does not reset sportsTime or any other field tied to the old choice.
     */
    public void setSubType(String subType) {
        this.subType = subType;
    }

    public String getPeriod() {
        return period;
    }

    /**
     * Accepts any text, for example a label or a number of days. Nothing here validates which form
     * is used.
     */
    public void setPeriod(String period) {
        this.period = period;
    }

    public String getNumberOfTimes() {
        return numberOfTimes;
    }

    public void setNumberOfTimes(String numberOfTimes) {
        this.numberOfTimes = numberOfTimes;
    }

    public String getTimesDepict() {
        return timesDepict;
    }

    public void setTimesDepict(String timesDepict) {
        this.timesDepict = timesDepict;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getCourseUserLimit() {
        return courseUserLimit;
    }

    public void setCourseUserLimit(String courseUserLimit) {
        this.courseUserLimit = courseUserLimit;
    }

    public String getCourseLocation() {
        return courseLocation;
    }

    public void setCourseLocation(String courseLocation) {
        this.courseLocation = courseLocation;
    }

    public String getTrainerID() {
        return trainerID;
    }

    public void setTrainerID(String trainerID) {
        this.trainerID = trainerID;
    }

    public String getCharge() {
        return charge;
    }

    public void setCharge(String charge) {
        this.charge = charge;
    }

    public String getClubID() {
        return clubID;
    }

    public void setClubID(String clubID) {
        this.clubID = clubID;
    }

    public String getSportsType() {
        return sportsType;
    }

    public void setSportsType(String sportsType) {
        this.sportsType = sportsType;
    }

    public String getSportsTime() {
        return sportsTime;
    }

    public void setSportsTime(String sportsTime) {
        this.sportsTime = sportsTime;
    }

    public String getSportsDate() {
        return sportsDate;
    }

    public void setSportsDate(String sportsDate) {
        this.sportsDate = sportsDate;
    }

    public String getPlanType() {
        return planType;
    }

    /**
     * Switching plan type leaves sportsTime, sportsDate, numberOfTimes and the validity fields as
     * they were. Values that belong to the previous type must be cleared by the caller.
     */
    public void setPlanType(String planType) {
        this.planType = planType;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getListImg() {
        return listImg;
    }

    public void setListImg(String listImg) {
        this.listImg = listImg;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public void setCourseTitle(String courseTitle) {
        this.courseTitle = courseTitle;
    }

    public String getCourseSubRemark() {
        return courseSubRemark;
    }

    public void setCourseSubRemark(String courseSubRemark) {
        this.courseSubRemark = courseSubRemark;
    }

    public String getCourseBrief() {
        return courseBrief;
    }

    public void setCourseBrief(String courseBrief) {
        this.courseBrief = courseBrief;
    }

    public String getCourseAttention() {
        return courseAttention;
    }

    public void setCourseAttention(String courseAttention) {
        this.courseAttention = courseAttention;
    }

    public String getCourseAim() {
        return courseAim;
    }

    public void setCourseAim(String courseAim) {
        this.courseAim = courseAim;
    }

    /**
     * Returns the stored list, not a copy, so edits through it affect this object.
     */
    public List<CourseImage> getCourseImgList() {
        return courseImgList;
    }

    public void setCourseImgList(List<CourseImage> courseImgList) {
        this.courseImgList = courseImgList;
    }
}
