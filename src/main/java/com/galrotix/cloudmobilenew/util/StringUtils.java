/*
 * Treats null, an empty sequence and the String "null" as empty; toSafeString returns "" in those
 * cases and the text otherwise.
 */
package com.galrotix.cloudmobilenew.util;

public class StringUtils {
	public static String toSafeString(CharSequence value) {
		return ((value == null) || (value.length() == 0) || ("null".equals(value))) ? "" : value.toString();
	}

	public static boolean isEmpty(CharSequence value) {
		return ((value == null) || (value.length() == 0) || ("null".equals(value)));
	}
}
