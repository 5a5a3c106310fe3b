/*
 * Supplies the title bar's actions as an array.
 */
package me.android.sportsland.titlebar;

public interface Title {

	public Action[] getActions();
}
