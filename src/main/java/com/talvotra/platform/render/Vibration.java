/*
 * Holds the Android system vibrator; init must run before vibrate, which plays the pattern once
 * without repeating.
 */
package com.talvotra.platform.render;

import android.os.Vibrator;

import com.talvotra.platform.entry.Application;

public final class Vibration {
	private static Vibrator vibrator;

	public static void init(Application activity) {
		vibrator = (Vibrator) activity.getSystemService("vibrator");
	}

	public static void vibrate(long[] pattern) {
		vibrator.vibrate(pattern, -1);
	}
}
