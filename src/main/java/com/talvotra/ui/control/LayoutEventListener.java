package com.talvotra.ui.control;

import com.talvotra.ui.core.Callback;

/** Listener for LayoutEvent
 * 
 * @see LayoutEvent
 */
public abstract class LayoutEventListener implements Callback
{
	public abstract void onEvent (Object x, LayoutEvent data);

	@Override
	public final void invoke (Object... args) {
		onEvent(args[0], (LayoutEvent) args[1]);
	}
}
