package me.android.sportsland.bean;

public class Comment {
}
