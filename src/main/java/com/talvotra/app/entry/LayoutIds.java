package com.talvotra.app.entry;

import com.talvotra.app.R;

/**
 * 布局ID
 */
public final class LayoutIds {
	/** 头布局 */
	public static int LAYOUT_HEADER = R.layout.header;
	/** 尾布局 */
	public static int LAYOUT_FOOTER = R.layout.footer;
	/** 线性的主布局 */
	public static int LAYOUT_MAIN = R.layout.main;
}
