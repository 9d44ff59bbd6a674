package com.talvotra.ui.control;

import com.talvotra.ui.core.Callback;

/** Listener for key events (ActionEvent) */
public abstract class KeyListener implements Callback
{
	public abstract void onEvent (Object sender, ActionEvent event);

	@Override
	public final void invoke (Object... args) {
		onEvent(args[0], (ActionEvent) args[1]);
	}
}
