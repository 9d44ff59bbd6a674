package com.talvotra.ui.control;

import com.talvotra.ui.core.Callback;

public abstract class StateEventListener implements Callback
{
	public abstract void onEvent (Object x, StateEvent event);

	@Override
	public final void invoke(Object... args)
	{
		onEvent(args[0], (StateEvent) args[1]);
	}
}
