package com.talvotra.ui.control;

import com.talvotra.ui.core.Callback;

/** Listener for list selection (ListEvent) */
public abstract class ListListener implements Callback
{
	public abstract void onSelect ();

	@Override
	public final void invoke (Object... args) {
		onSelect();
	}
}
