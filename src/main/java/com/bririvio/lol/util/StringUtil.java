package com.bririvio.lol.util;

/**
 * String helpers.
 */
public class StringUtil {

	public static boolean isNullOrEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/**
	 * Cuts s to at most length display units, where a character above U+00FF (Chinese) counts
	 * two and any other one; a cut string ends in "...". Null stays null.
	 */
	public static String subStringCN(String s, int length) {
		if (s == null) {
			return null;
		}
		int width = 0;
		for (int i = 0; i < s.length(); i++) {
			width += s.charAt(i) > 0xFF ? 2 : 1;
			if (width > length) {
				return s.substring(0, i) + "...";
			}
		}
		return s;
	}
}
