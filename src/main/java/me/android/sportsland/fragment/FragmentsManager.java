/*
 * Static, process-wide map from tag to fragment: putting an existing tag replaces the earlier
 * fragment, get returns null for an unknown tag, and remove returns what it dropped.
 */
package me.android.sportsland.fragment;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * 按标签保存的{@link BaseFragment}
 */
public class FragmentsManager {
	private static Map<String, BaseFragment> sFragmentStack = new HashMap<String, BaseFragment>();

	public static void put(String tag, BaseFragment fragment) {
		sFragmentStack.put(tag, fragment);
	}

	public static BaseFragment get(String tag) {
		return sFragmentStack.get(tag);
	}

	public static BaseFragment remove(String tag) {
		return sFragmentStack.remove(tag);
	}

	public static void clear() {
		sFragmentStack.clear();
	}

}
