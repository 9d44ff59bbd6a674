package com.talvotra.platform.render;

/**
 * 渲染相关对象的工厂。
 */
public final class RenderFactory {

	private RenderFactory() {
	}

	/** 文字度量：唯一的 FontManager */
	public static TextMetrics createTextMetrics() {
		return FontManager.getInstance();
	}
}
