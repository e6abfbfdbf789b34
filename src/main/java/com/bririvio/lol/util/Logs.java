package com.bririvio.lol.util;

import android.util.Log;

/**
 * Log output, passed on to android.util.Log.
 */
public class Logs {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
