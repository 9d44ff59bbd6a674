/*
 * Releasable font measurer for text width, font size and line height.
 */
package com.talvotra.platform.render;

import com.talvotra.platform.resource.Releasable;

public interface TextMetrics extends Releasable {
	
	public int measureWidth(CharSequence text);

	public void setFontSize(int size);

	public int getLineHeight();
}
