/*
 * Stand-in for LeanCloud's old SDK class AVOSCloud (a messaging service's SDK, not available
 * here): plain; only the application context, which the SDK's message receivers set when they
 * receive (AVMessageReceiver, AVGroupMessageReceiver). Null until then.
 */
package com.avos.avoscloud;

import android.content.Context;

public class AVOSCloud {
	public static Context applicationContext;
}
