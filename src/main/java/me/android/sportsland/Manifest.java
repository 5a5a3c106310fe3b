/*
 * Holds the name string of the app's own JPush message permission.
 */
package me.android.sportsland;

public final class Manifest {

    public static final class permission {


        public static final String JPUSH_MESSAGE = "me.android.sportsland.permission.JPUSH_MESSAGE";
    }

}
