package com.talvotra.ui.control;

import com.talvotra.ui.core.Callback;

public abstract class ControlEventListener  implements Callback {
	public abstract void onEvent(Object x, ControlEvent event);

	@Override
	public final void invoke(Object... args)
	{
		onEvent(args[0], (ControlEvent) args[1]);
	}
}
