package com.talvotra.platform.event;

import java.util.ArrayList;
import java.util.List;

/**
 * 模块事件的派发者：a.connect(b) 之后，a.dispatch(x) 把 x 交给 b.onEvent。
 */
public abstract class EventDispatcher {
	private final List<EventListener> listeners = new ArrayList<EventListener>();

	public final void connect(EventListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	protected final void dispatch(Object source) {
		for (EventListener listener : listeners) {
			listener.onEvent(source);
		}
	}
}
