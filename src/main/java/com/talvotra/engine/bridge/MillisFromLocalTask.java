/*
 * Background task that passes the raw local epoch time in milliseconds to its callback, with no
 * cut to the day.
 */
package com.talvotra.engine.bridge;

final class MillisFromLocalTask implements Runnable {
	final EngineFacade facade;
	private final Callback callback;

	MillisFromLocalTask(EngineFacade facade, Callback callback) {
		super();
		this.facade = facade;
		this.callback = callback;
	}

	@Override
	public final void run() {
		this.callback.onEvent(System.currentTimeMillis());
	}
}
