package com.talvotra.app.entry;

/**
 * UI ID
 */
public final class ViewIds {
	/** 标题 */
	public static int TITLE = 0;
	/** 消息 */
	public static int MESSAGE = 0;
	/** 图标 */
	public static int ICON = 0;
	/** 按钮 */
	public static int BUTTON = 0;
	/** 根布局 */
	public static int ROOT = 0;
}
