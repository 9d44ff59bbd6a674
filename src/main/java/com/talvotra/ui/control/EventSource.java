package com.talvotra.ui.control;

import com.talvotra.ui.core.EventHost;

/**
 * Event host that dispatches keyed events with itself as the source.
 * Disposing first notifies the registered dispose handlers, then releases
 * the handler registry.
 */
public class EventSource extends EventHost
{
	private static final Object	handlerKey	= new Object();

	protected EventSource() {
	}

	protected final void addHandler (EventListener listener) {
		handlers().add(handlerKey, listener);
	}

	public final boolean dispatch (Object key, Object data) {
		return dispatch(key, this, data);
	}

	@Override
	public void dispose() {
		if (handlers() != null)
		{
			dispatch(handlerKey, Event.EMPTY);
			handlers().dispose();
		}
	}
}
