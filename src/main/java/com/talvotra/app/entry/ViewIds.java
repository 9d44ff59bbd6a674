package com.talvotra.app.entry;

import com.talvotra.app.R;

/**
 * UI ID
 */
public final class ViewIds {
	/** 标题 */
	public static int TITLE = R.id.title;
	/** 消息 */
	public static int MESSAGE = R.id.message;
	/** 图标 */
	public static int ICON = R.id.icon;
	/** 按钮 */
	public static int BUTTON = R.id.button;
	/** 根布局 */
	public static int ROOT = R.id.root;
}
