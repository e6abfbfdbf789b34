package com.bririvio.lol.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time texts for lists.
 */
public class TimeUtil {

	/**
	 * Turns a server time "yyyy-MM-dd HH:mm:ss" into how long ago it was: "刚刚" under a minute
	 * (or in the future), "N分钟前", "N小时前", "N天前" up to a week, then the date "yyyy-MM-dd".
	 * A text that does not parse (or null) is returned as it is.
	 */
	public static String getLastTime(String time) {
		if (time == null) {
			return null;
		}
		Date date;
		try {
			date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time);
		} catch (ParseException e) {
			return time;
		}
		long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
		if (minutes < 1) {
			return "刚刚";
		}
		if (minutes < 60) {
			return minutes + "分钟前";
		}
		if (minutes < 24 * 60) {
			return minutes / 60 + "小时前";
		}
		if (minutes < 7 * 24 * 60) {
			return minutes / (24 * 60) + "天前";
		}
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
	}
}
