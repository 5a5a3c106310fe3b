package me.android.sportsland.bean;

public class ClubCourseData {
}
