package com.talvotra.app.entry;

/**
 * 值Id
 */
public final class ValueIds {
	/** 默认值 */
	public static int VALUE_DEFAULT = 0;
}
