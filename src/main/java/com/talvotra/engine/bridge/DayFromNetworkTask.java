/*
 * Background task that passes NetworkClock time, cut down to a whole day, to a callback.
 */
package com.talvotra.engine.bridge;

import com.talvotra.ui.net.NetworkClock;

final class DayFromNetworkTask implements Runnable {
	final EngineFacade facade;
	private final Callback callback;

	DayFromNetworkTask(EngineFacade facade, Callback callback) {
		super();
		this.facade = facade;
		this.callback = callback;
	}

	@Override
	public final void run() {
		// The integer division discards every millisecond past the last whole multiple of 86400000
		// before the value is multiplied back.
		this.callback.onEvent(NetworkClock.currentTimeMillis() / 86400000 * 86400000);
	}
}
