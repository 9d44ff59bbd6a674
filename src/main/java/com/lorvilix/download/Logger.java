package com.lorvilix.download;

import android.util.Log;

/**
 * 日志
 */
public class Logger {

	public static void log(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void log(String tag, String category, String msg) {
		Log.d(tag, category + ": " + msg);
	}
}
