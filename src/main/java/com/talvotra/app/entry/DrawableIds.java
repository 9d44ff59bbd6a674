package com.talvotra.app.entry;

import com.talvotra.app.R;

/**
 * 可绘制对象ID
 */
public final class DrawableIds {
	/** 程序图标 */
	public static int DRAWABLE_ICON = R.drawable.icon;
}
