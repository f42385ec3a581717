/*
 * Static helpers that open the named private SharedPreferences file on every call and read or
 * write one int, String or boolean key. Reads return the given default when the key is absent.
 * Writes use commit, which stores the change synchronously before returning; its success flag is
 * dropped.
 */
package com.evvevik.util.app;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes one value of a named SharedPreferences file.
 */
public final class PrefsHelper {

	private PrefsHelper() { }

	private static SharedPreferences prefs(Context context, String prefsName)
	{
		return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
	}

	public static int get(Context context, String prefsName, String key, int defaultValue)
	{
		// A key that was stored with a different type makes the SharedPreferences getter throw
		// ClassCastException.
		return prefs(context, prefsName).getInt(key, defaultValue);
	}

	public static String get(Context context, String prefsName, String key, String defaultValue)
	{
		return prefs(context, prefsName).getString(key, defaultValue);
	}

	public static boolean get(Context context, String prefsName, String key, boolean defaultValue)
	{
		return prefs(context, prefsName).getBoolean(key, defaultValue);
	}

	public static void put(Context context, String prefsName, String key, int value)
	{
		prefs(context, prefsName).edit().putInt(key, value).commit();
	}

	public static void put(Context context, String prefsName, String key, String value)
	{
		prefs(context, prefsName).edit().putString(key, value).commit();
	}

	public static void put(Context context, String prefsName, String key, boolean value)
	{
		prefs(context, prefsName).edit().putBoolean(key, value).commit();
	}
}
