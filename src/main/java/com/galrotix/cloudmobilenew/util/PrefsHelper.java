/*
 * Singleton over one private SharedPreferences file, fixed by the first getInstance call; later
 * calls ignore their Context. get returns the type's default ("", 0, false or 0f) for a missing
 * key, and Boolean false for an unsupported type.
 */
package com.galrotix.cloudmobilenew.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {
	private static PrefsHelper instance = null;
	private static SharedPreferences prefs = null;
	private static SharedPreferences.Editor editor = null;
	private static Context context = null;
	private static String prefsName = "galrotix";

	public static PrefsHelper getInstance(Context context) {
		if (instance == null) {
			instance = new PrefsHelper();
			PrefsHelper.context = context;
			prefs = PrefsHelper.context.getSharedPreferences(prefsName,
					Context.MODE_PRIVATE);
			editor = prefs.edit();
		}
		return instance;
	}

	private PrefsHelper() {

	}

	public Object get(String key, Class<?> type) {
		if (type.equals(String.class))
			return prefs.getString(key, "");
		if (type.equals(Integer.class))
			return prefs.getInt(key, 0);
		if (type.equals(Boolean.class))
			return prefs.getBoolean(key, false);
		if (type.equals(Float.class))
			return prefs.getFloat(key, 0);
		return false;
	}

	public void put(String key, Object value) {
		// Only Boolean, String, Integer and Float values are stored; any other value is skipped.
		if (value instanceof Boolean)
			editor.putBoolean(key, (Boolean) value);
		else if (value instanceof String)
			editor.putString(key, value.toString());
		else if (value instanceof Integer)
			editor.putInt(key, (Integer) value);
		else if (value instanceof Float)
			editor.putFloat(key, (Float) value);
		
		// commit writes to disk synchronously on the caller's thread, even when no value was put.
		editor.commit();
	}
}
