/*
 * Each constant keeps a millisecond multiplier in mMS, for example 60000 for OP_TYPE_MIN_MS.
 */
package com.dorvivia.storage;

public enum ExpiryUnit {

	OP_TYPE_NORMAL(1L),
	OP_TYPE_SEC_MS(1000L),
	OP_TYPE_MIN_MS(1000L*60L),
	OP_TYPE_HOUR_MS(1000L*60L*60L);
	
	public final long mMS;
	
	private ExpiryUnit(long ms) {
		mMS = ms;
	}
	
}
