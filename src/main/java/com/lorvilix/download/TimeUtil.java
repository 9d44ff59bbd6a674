package com.lorvilix.download;

/**
 * 时间工具 (毫秒)
 */
public class TimeUtil {

	public static long now() {
		return System.currentTimeMillis();
	}

	public static long elapsedSince(Long time) {
		return now() - (time == null ? 0 : time);
	}
}
