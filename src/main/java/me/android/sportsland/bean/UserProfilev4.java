package me.android.sportsland.bean;

public class UserProfilev4 {
}
