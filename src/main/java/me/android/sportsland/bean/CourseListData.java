package me.android.sportsland.bean;

import java.util.List;

/**
 * One page of courses; isEnd is set on the last page.
 */
public class CourseListData {
    private boolean isEnd;
    private List<Course> courseList;

    public boolean isEnd() {
        return isEnd;
    }

    public void setIsEnd(boolean isEnd) {
        this.isEnd = isEnd;
    }

    public List<Course> getCourseList() {
        return courseList;
    }

    public void setCourseList(List<Course> courseList) {
        this.courseList = courseList;
    }
}
