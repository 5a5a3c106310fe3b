/*
 * Stand-in for Vitamio's LibsChecker. Plain: the library check always passes.
 */
package io.vov.vitamio;

import android.content.Context;

public class LibsChecker {

	public static boolean checkVitamioLibs(Context context) {
		return true;
	}
}
