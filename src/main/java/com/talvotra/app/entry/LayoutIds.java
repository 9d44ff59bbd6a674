package com.talvotra.app.entry;

/**
 * 布局ID
 */
public final class LayoutIds {
	/** 头布局 */
	public static int LAYOUT_HEADER = 0;
	/** 尾布局 */
	public static int LAYOUT_FOOTER = 0;
	/** 线性的主布局 */
	public static int LAYOUT_MAIN = 0;
}
