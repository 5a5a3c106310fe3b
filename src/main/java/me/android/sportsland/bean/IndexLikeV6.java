package me.android.sportsland.bean;

public class IndexLikeV6 {
}
