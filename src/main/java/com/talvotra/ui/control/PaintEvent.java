package com.talvotra.ui.control;

import com.talvotra.geometry.Rect2;
import com.talvotra.platform.render.RenderTarget;

/** Paint event data: the render target and the clip rectangle. */
public class PaintEvent extends Event
{
	private RenderTarget graphics;
	private Rect2 clip = new Rect2();

	public PaintEvent () {
	}

	public final void setGraphics (RenderTarget graphics) {
		this.graphics = graphics;
	}

	public final RenderTarget getGraphics () {
		return graphics;
	}

	public final void setClip (int x, int y, int w, int h) {
		clip.left = x;
		clip.top = y;
		clip.width = w;
		clip.height = h;
	}

	public final Rect2 getClipRectangle () {
		return clip;
	}

	public void dispose () {
		graphics = null;
		clip = null;
	}
}
