package com.bririvio.lol.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Number helpers.
 */
public class CommonUtil {

	/** 四舍五入保留 precision 位小数 */
	public static float getNumberByPrecision(float number, int precision) {
		return new BigDecimal(Float.toString(number))
				.setScale(precision, RoundingMode.HALF_UP).floatValue();
	}
}
