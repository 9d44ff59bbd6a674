/*
 * Background task that passes the local clock, cut down to the start of its day, to a callback.
 */
package com.talvotra.engine.bridge;

final class DayFromLocalTask implements Runnable {
	final EngineFacade facade;
	private final Callback callback;

	DayFromLocalTask(EngineFacade facade, Callback callback) {
		super();
		this.facade = facade;
		this.callback = callback;
	}

	@Override
	public final void run() {
		// 86400000 ms is one day, so integer division then multiplication drops the time of day:
		// 90000000 / 86400000 = 1, and 1 * 86400000 = 86400000.
		this.callback.onEvent(System.currentTimeMillis() / 86400000 * 86400000);
	}
}
