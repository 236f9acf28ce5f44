/*
 * Writes info-level log lines under one shared tag while enabled is true, and prints "null" for a
 * null message; both fields are public and can be changed at run time.
 */
package com.galrotix.cloudmobilenew.util;

import android.util.Log;

public class AppLog {


	public static boolean enabled = true;
	public static String tag = "5555";

	public static void log(String message) {
		if (enabled)
			Log.i(tag, isNull(message) ? "null" : message);
	}

	public static boolean isNull(String str) {
		return str == null;
	}
}
