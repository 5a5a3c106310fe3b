/*
 * Stand-in for JPush's TagAliasCallback (a push service's SDK, not available here): answers
 * JPushInterface.setAliasAndTags with a result code (0 is success) and the alias and tags set.
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
	void gotResult(int code, String alias, Set<String> tags);
}
