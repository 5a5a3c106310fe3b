package me.android.sportsland.bean;

public class MessageTrans {
}
