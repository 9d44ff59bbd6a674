package com.talvotra.app.entry;

import com.talvotra.app.R;

/**
 * 控件ID
 */
public final class WidgetIds {
	/** 游戏视图的容器 */
	public static int GAME_CONTAINER = R.id.game_container;
	/** 模块视图的容器 */
	public static int MODULE_CONTAINER = R.id.module_container;
}
