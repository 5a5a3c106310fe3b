/*
 * Stand-in for Vitamio's Vitamio class (the video player's native libraries). Plain: there are no
 * native libraries to unpack, so initializing always succeeds.
 */
package io.vov.vitamio;

import android.content.Context;

public class Vitamio {

	public static boolean initialize(Context context) {
		return true;
	}
}
