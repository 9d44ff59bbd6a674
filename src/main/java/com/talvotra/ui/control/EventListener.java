package com.talvotra.ui.control;

import com.talvotra.ui.core.Callback;

/**
 * Callback receiving the event source and a plain {@link Event}.
 */
public abstract class EventListener implements Callback
{
	public abstract void onEvent (Object x, Event data);

	@Override
	public final void invoke (Object... args)
	{
		this.onEvent(args[0], (Event) args[1]);
	}

}
