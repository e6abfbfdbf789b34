package com.bririvio.lol.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes single values in a private SharedPreferences file chosen by name.
 */
public class SpUtil {

	private static SharedPreferences sp(Context context, String spName) {
		return context.getSharedPreferences(spName, Context.MODE_PRIVATE);
	}

	public static boolean getBoolean(Context context, String spName, String key, boolean defValue) {
		return sp(context, spName).getBoolean(key, defValue);
	}

	public static void saveBoolean(Context context, String spName, String key, boolean value) {
		sp(context, spName).edit().putBoolean(key, value).commit();
	}

	public static int getInt(Context context, String spName, String key, int defValue) {
		return sp(context, spName).getInt(key, defValue);
	}

	public static void saveInt(Context context, String spName, String key, int value) {
		sp(context, spName).edit().putInt(key, value).commit();
	}

	public static void saveString(Context context, String spName, String key, String value) {
		sp(context, spName).edit().putString(key, value).commit();
	}
}
