package com.talvotra.ui.control;

import com.talvotra.ui.core.Callback;

/** Listener for PaintEvent */
public abstract class PainterListener implements Callback
{
	public abstract void onPaint (Object sender, PaintEvent event);

	@Override
	public final void invoke (Object... args) {
		onPaint(args[0], (PaintEvent) args[1]);
	}
}
