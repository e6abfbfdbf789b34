package com.bririvio.lol.util;

import android.os.Environment;

/**
 * Paths on external storage.
 */
public class PathUtil {

	/** 外部存储根目录，以 "/" 结尾 */
	public static String getSDPath() {
		return Environment.getExternalStorageDirectory().getPath() + "/";
	}
}
