package com.talvotra.engine.config;

/**
 * 引擎配置
 */
public final class EngineConfig {

	/** 绘制调试信息 */
	public static boolean debugDraw = false;

	private EngineConfig() {
	}
}
