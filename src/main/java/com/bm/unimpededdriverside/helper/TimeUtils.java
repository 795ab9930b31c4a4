/*
 * Converts milliseconds to whole seconds by truncating: 1999 gives 1.
 */
package com.bm.unimpededdriverside.helper;

public class TimeUtils {

	/** 毫秒转为秒 */
	public static long getMs(long millis) {
		return millis / 1000;
	}
}
