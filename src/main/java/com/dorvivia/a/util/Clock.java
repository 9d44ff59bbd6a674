package com.dorvivia.a.util;

public class Clock {

	// current time in milliseconds
	public static long now() {
		return System.currentTimeMillis();
	}
}
