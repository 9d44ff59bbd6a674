package com.talvotra.platform.entry;

/**
 * 帧绘制辅助：层与层之间不需要额外的批次刷新。
 */
public class PaintHelper {
	public void beginFrame() {
	}

	public boolean needsBatch() {
		return false;
	}

	public void flushLayer() {
	}
}
