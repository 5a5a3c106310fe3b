/*
 * Groups one search's results into three separate lists: users, clubs and courses. Each list is
 * set and read on its own, and any list that is not set stays null, so callers must check each one
 * before use.
 */
package me.android.sportsland.bean;

import java.util.List;

/**
 * Search results: users, clubs and courses.
 */
public class FoundSearchData {
    private List<UserInfoOfSL> user;
    private List<Club> club;
    private List<Course> course;

    public List<UserInfoOfSL> getUser() {
        return user;
    }

    public void setUser(List<UserInfoOfSL> user) {
        this.user = user;
    }

    public List<Club> getClub() {
        return club;
    }

    public void setClub(List<Club> club) {
        this.club = club;
    }

    public List<Course> getCourse() {
        return course;
    }

    public void setCourse(List<Course> course) {
        this.course = course;
    }
}
