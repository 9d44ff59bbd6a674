/*
 * Drawing contract the canvas implements: color and alpha, translation, a clip rectangle with one
 * saved predecessor, image, text and rectangle drawing, and explicit sprite batch begin and end.
 */
package com.talvotra.platform.render;

public interface RenderTarget {

	public void setColor(int color);

	public void setClipBounds(int x, int y, int width, int height);

	/**
	 * transform picks one of eight rotation and mirror cases.
	 */
	public void drawImage(SizedImage image, int x, int y, int ofsx, int ofsy, int w, int h, int transform);

	public void drawText(String text, int x, int y, int anchor);

	public void drawTextBounded(String text, int x, int y, int width, int height);

	public void setAlpha(int alpha);

	public void translate(int dx, int dy);

	/**
	 * Sets the rectangle that restoreClip will return to.
	 */
	public void setBounds(int x, int y, int width, int height);

	public void beginBatch();

	public void setBatchColor(int color);

	public void fillRect(int x, int y, int width, int height);

	public void endBatch();

	public void drawRect(int x, int y, int width, int height);

	public int getTranslateX();

	public int getTranslateY();

	public int getClipX();

	public int getClipY();

	public int getClipWidth();

	public int getClipHeight();

	public int getPreviousClipX();

	public int getPreviousClipY();

	public int getPreviousClipWidth();

	public int getPreviousClipHeight();

	public void restoreClip();

}
