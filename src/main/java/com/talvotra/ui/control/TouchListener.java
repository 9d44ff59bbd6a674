package com.talvotra.ui.control;

import com.talvotra.ui.core.Callback;

/** Listener for touch events (MouseState) */
public abstract class TouchListener implements Callback
{
	public abstract void onTouch (Object sender, MouseState state);

	@Override
	public final void invoke (Object... args) {
		onTouch(args[0], (MouseState) args[1]);
	}
}
