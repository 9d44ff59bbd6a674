package com.talvotra.ui.control;

import com.talvotra.platform.render.RenderTarget;

/** Draws a widget decoration from its own state */
public interface Painter
{
	Object getStateData ();

	void paint (RenderTarget graphics, PainterState state, int x, int y);
}
