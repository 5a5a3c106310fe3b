package me.android.sportsland.bean;

/**
 * A user's sports items, sent as JSON when they are first chosen or changed: the older name of
 * FixUserProfile, with the same fields.
 */
public class InitSports extends FixUserProfile {
}
