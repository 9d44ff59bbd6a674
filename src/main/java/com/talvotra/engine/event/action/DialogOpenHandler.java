/*
 * Load listener that TeleportAction attaches to its dialog. When the dialog reports its event, it
 * starts a new thread running BackgroundTask with the same engine and forms.
 */
package com.talvotra.engine.event.action;

import com.talvotra.engine.bridge.EngineFacade;
import com.talvotra.engine.ui.Form;
import com.talvotra.ui.control.EventListener;
import com.talvotra.ui.control.Event;

final class DialogOpenHandler extends EventListener {

	final TeleportAction owner;
	private final EngineFacade engine;
	private final Form form;
	private final Form controls;
	
	DialogOpenHandler(TeleportAction owner, EngineFacade engine,
			Form form, Form controls) {
		this.owner = owner;
		this.engine = engine;
		this.form = form;
		this.controls = controls;
	}
	
	@Override
	public final void onEvent(Object source, Event event) {
		Runnable task = new BackgroundTask(this, this.engine, this.form, this.controls);
		// onEvent returns without waiting for the scene switch, which runs on its own thread.
		new Thread(task).start();
	}
}
