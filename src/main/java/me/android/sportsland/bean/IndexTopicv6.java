package me.android.sportsland.bean;

public class IndexTopicv6 {
}
