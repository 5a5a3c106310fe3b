/*
 * Declares an empty Sport type with no fields or methods.
 */
package me.android.sportsland.bean;

public class Sport {
}
