/*
 * Thin static accessors over the app's default shared preferences, used for the speed-dial slot
 * keys and settings flags.
 */
package com.jalnevan.android.minidialer;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefUtils {

	/**
	 * Stored values are trimmed. Any failure, such as a stored value of another type, returns
	 * defaultValue.
	 */
	public static String getString(Context context, String name, String defaultValue) {
		String result = defaultValue;
		try {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			result = prefs.getString(name, defaultValue).trim();
		} catch (Exception exception) {
		}
		return result;
	}

	public static boolean getBoolean(Context context, String name, boolean defaultValue) {
		// Returns false, not defaultValue, when no preferences object is obtained.
		boolean result;
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		if (prefs != null) {
			result = prefs.getBoolean(name, defaultValue);
		} else {
			result = false;
		}
		return result;
	}

	public static void putString(Context context, String name, String value) {
		try {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor prefsEditor = prefs.edit();
			prefsEditor.putString(name, value);
			// commit writes synchronously, so a read right after sees the value.
			prefsEditor.commit();
		}
		catch (Exception e)
		{
		}
	}

}
