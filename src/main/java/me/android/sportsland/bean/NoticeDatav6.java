package me.android.sportsland.bean;

public class NoticeDatav6 {
}
