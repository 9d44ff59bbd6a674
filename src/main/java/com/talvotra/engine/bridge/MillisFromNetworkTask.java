/*
 * Background task that passes the untruncated NetworkClock millisecond time to its callback,
 * unlike the day variant.
 */
package com.talvotra.engine.bridge;

import com.talvotra.ui.net.NetworkClock;

final class MillisFromNetworkTask implements Runnable {
	final EngineFacade facade;
	private final Callback callback;

	MillisFromNetworkTask(EngineFacade facade, Callback callback) {
		super();
		this.facade = facade;
		this.callback = callback;
	}

	@Override
	public final void run() {
		this.callback.onEvent(NetworkClock.currentTimeMillis());
	}
}
