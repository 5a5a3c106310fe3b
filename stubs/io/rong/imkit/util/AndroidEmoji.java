/*
 * Stand-in for RongCloud IM kit's AndroidEmoji (a messaging service's SDK, not available here):
 * the kit drew emoji characters with its own images. This stand-in has no emoji images; the
 * platform draws emoji glyphs itself, so ensure leaves the text as it is.
 */
package io.rong.imkit.util;

import android.text.Spannable;
import android.text.SpannableString;

public class AndroidEmoji {

	/** The text ready to show (null stays null). */
	public static Spannable ensure(String text) {
		return text == null ? null : new SpannableString(text);
	}

	/** Readies the text in place; nothing to replace here. */
	public static void ensure(Spannable text) {
	}
}
