/*
 * Runnable that DialogOpenHandler starts on a new thread after the teleport dialog loads; it asks
 * the engine to switch to the teleport's target map, cell and action, passing a DialogCloser built
 * from the same two forms.
 */
package com.talvotra.engine.event.action;

import com.talvotra.engine.bridge.EngineFacade;
import com.talvotra.engine.ui.Form;

final class BackgroundTask implements Runnable {
	final DialogOpenHandler owner;
	private final EngineFacade engine;
	private final Form form;
	private final Form controls;
	
	BackgroundTask(DialogOpenHandler owner, EngineFacade engine,
			Form form, Form controls) {
		this.owner = owner;
		this.engine = engine;
		this.form = form;
		this.controls = controls;
	}
	@Override
	public final void run() {
		// The target is read from the TeleportAction through the handler when run executes, not
		// copied when this task is built.
		this.engine.switchSceneWithTask(owner.owner.mapId,
				owner.owner.cellX, owner.owner.cellY,
				owner.owner.action,
				new DialogCloser(this, this.form, this.controls));
	}
}
