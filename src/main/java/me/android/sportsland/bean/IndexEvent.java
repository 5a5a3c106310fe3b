package me.android.sportsland.bean;

public class IndexEvent {
}
