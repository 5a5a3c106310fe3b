package me.android.sportsland.bean;

public class ClubListData {
}
