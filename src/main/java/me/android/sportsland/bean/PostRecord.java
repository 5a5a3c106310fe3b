package me.android.sportsland.bean;

public class PostRecord {
}
