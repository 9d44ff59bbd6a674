package com.talvotra.base.event;

import java.util.HashMap;
import java.util.Map;

/** 按关键字派发事件：dispatch(key, args) 交给该关键字下的监听者组执行。 */
public abstract class EventDispatcher {

	/** 关键字到监听者组的登记表 */
	public static class Registry {
		private final Map groups = new HashMap();

		public void register(Object key, Listener listener) {
			ListenerGroup group = get(key);
			if (group == null) {
				group = new ListenerGroup();
				groups.put(key, group);
			}
			group.listeners.add(listener);
		}

		public ListenerGroup get(Object key) {
			return (ListenerGroup) groups.get(key);
		}

		public void clear() {
			groups.clear();
		}
	}

	private Registry registry = new Registry();

	public Registry getRegistry() {
		return registry;
	}

	public void dispatch(Object key, Object... args) {
		ListenerGroup group = registry.get(key);
		if (group != null) {
			execute(group, args);
		}
	}

	/** 依次调用组内每个监听者；子类可改写执行方式。 */
	public void execute(ListenerGroup group, Object... args) {
		for (int i = 0; i < group.count(); i++) {
			((Listener) group.listeners.get(i)).apply(args);
		}
	}

	public void dispose() {
		registry.clear();
	}
}
