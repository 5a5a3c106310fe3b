/*
 * Pairs one purchased course with its list of check-in entries. Neither field has a default, so
 * both read null until they are set.
 */
package me.android.sportsland.bean;

import java.util.List;

public class BoughtCourse {
    private Course courseInfo;
    private List<CourseCheckInfo> checkInfo;

    public Course getCourseInfo() {
        return courseInfo;
    }

    public void setCourseInfo(Course courseInfo) {
        this.courseInfo = courseInfo;
    }

    public List<CourseCheckInfo> getCheckInfo() {
        return checkInfo;
    }

    public void setCheckInfo(List<CourseCheckInfo> checkInfo) {
        this.checkInfo = checkInfo;
    }
}
