package me.android.sportsland.bean;

public class FoundTipPost {
}
