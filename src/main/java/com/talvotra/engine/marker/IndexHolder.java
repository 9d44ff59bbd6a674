/*
 * Applies a stored index as the render target's batch color around a draw, then resets that color
 * to -1.
 */
package com.talvotra.engine.marker;

import com.talvotra.platform.render.RenderTarget;

public final class IndexHolder {
	/**
	 * -1 marks no index, so both write methods then leave the target untouched.
	 */
	protected int index = -1;

	public final void setIndex(int index) {
		this.index = index;
	}

	// 绘制，注意对称
	public final void writeIndexTo(RenderTarget target) {
		if (index != -1)
			target.setBatchColor(index);
	}

	// 绘制结束，恢复
	public final void writeResetTo(RenderTarget target) {
		if (index != -1)
			target.setBatchColor(-1);
	}
}
