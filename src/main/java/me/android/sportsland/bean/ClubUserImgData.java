package me.android.sportsland.bean;

public class ClubUserImgData {
}
