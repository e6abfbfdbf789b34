package com.bririvio.lol.util;

import java.io.File;

/**
 * The app's folders on external storage.
 */
public class FileUtil {

	/**
	 * Creates dslol/resource (unpacked icons), dslol/dwonload (downloaded videos) and the image
	 * cache folder under PathUtil.getSDPath().
	 */
	public static void createAppDir() {
		String root = PathUtil.getSDPath();
		new File(root + "dslol/resource").mkdirs();
		new File(root + "dslol/dwonload").mkdirs();
		new File(root + Cons.CACHE).mkdirs();
	}

	/**
	 * Deletes everything inside the folder at path and keeps the folder. Returns false when path
	 * is not a folder or something could not be deleted.
	 */
	public static boolean delAllFile(String path) {
		File dir = new File(path);
		if (!dir.isDirectory()) {
			return false;
		}
		boolean ok = true;
		for (File f : dir.listFiles()) {
			if (f.isDirectory()) {
				ok &= delAllFile(f.getPath());
			}
			ok &= f.delete();
		}
		return ok;
	}
}
