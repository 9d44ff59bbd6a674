package com.talvotra.ui.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds keyed callbacks and dispatches events to them.
 */
public class EventHost
{
	private Handlers	handlers	= new Handlers();

	public final Handlers handlers () {
		return handlers;
	}

	/** Calls every callback registered for key; true if any ran. */
	public final boolean dispatch (Object key, Object source, Object data) {
		List list = handlers == null ? null : handlers.get(key);
		if (list == null || list.isEmpty()) return false;
		Object[] callbacks = list.toArray();
		for (int i = 0; i < callbacks.length; i++)
		{
			((Callback) callbacks[i]).invoke(source, data);
		}
		return true;
	}

	public void dispose () {
		handlers = null;
	}

	/** Callback registry by event key. */
	public static final class Handlers
	{
		private HashMap	map	= new HashMap();

		List get (Object key) {
			return (List) map.get(key);
		}

		public void add (Object key, Callback callback) {
			List list = (List) map.get(key);
			if (list == null)
			{
				list = new ArrayList();
				map.put(key, list);
			}
			list.add(callback);
		}

		public void remove (Object key, Callback callback) {
			List list = (List) map.get(key);
			if (list != null) list.remove(callback);
		}

		public void dispose () {
			map.clear();
		}
	}
}
