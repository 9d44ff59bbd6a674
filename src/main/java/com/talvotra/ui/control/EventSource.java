package com.talvotra.ui.control;

import com.talvotra.ui.core.EventHost;

/**
 * Event host that dispatches keyed events with itself as the source.
 * Disposing first notifies the registered dispose handlers, then releases
 * the handler registry.
 */
public class EventSource extends EventHost
{
	private static final Object	disposeKey	= new Object();

	protected EventSource() {
	}

	protected final void addDisposeListener (EventListener listener) {
		handlers().add(disposeKey, listener);
	}

	public final boolean dispatch (Object key, Object data) {
		return dispatch(key, this, data);
	}

	@Override
	public void dispose() {
		if (handlers() != null)
		{
			dispatch(disposeKey, Event.EMPTY);
			handlers().dispose();
		}
	}
}
