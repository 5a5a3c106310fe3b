/*
 * Bundles a course with its club, its trainers and its buyer count. Each part is set separately
 * and reads null or 0 until set.
 */
package me.android.sportsland.bean;

import java.util.List;

public class CourseDetail {
    private Course courseInfo;
    /**
     * Trainers here are UserInfoOfSL entries, unlike the Trainer list inside Course, so the two
     * lists are not interchangeable.
     */
    private List<UserInfoOfSL> trainerInfo;

    public List<UserInfoOfSL> getTrainerInfo() {
        return trainerInfo;
    }

    public void setTrainerInfo(List<UserInfoOfSL> trainerInfo) {
        this.trainerInfo = trainerInfo;
    }

    private Club clubInfo;
    private int buyerCount;
    public Course getCourseInfo() {
        return courseInfo;
    }

    public void setCourseInfo(Course courseInfo) {
        this.courseInfo = courseInfo;
    }

    public Club getClubInfo() {
        return clubInfo;
    }

    public void setClubInfo(Club clubInfo) {
        this.clubInfo = clubInfo;
    }

    public int getBuyerCount() {
        return buyerCount;
    }

    public void setBuyerCount(int buyerCount) {
        this.buyerCount = buyerCount;
    }
}
