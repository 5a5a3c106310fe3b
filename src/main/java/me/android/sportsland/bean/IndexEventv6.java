package me.android.sportsland.bean;

public class IndexEventv6 {
}
