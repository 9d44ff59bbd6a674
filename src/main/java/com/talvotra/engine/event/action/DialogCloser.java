/*
 * Runnable that closes the teleport dialog form and then shows the game form again, undoing what
 * TeleportAction did before the scene switch.
 */
package com.talvotra.engine.event.action;

import com.talvotra.engine.ui.Form;

final class DialogCloser implements Runnable {
	final BackgroundTask parent;
	private final Form form;
	private final Form controls;
	DialogCloser(BackgroundTask parent, Form form, Form controls) {
		this.parent = parent;
		this.form = form;
		this.controls = controls;
	}
	@Override
	public final void run() {
		this.form.close();
		this.controls.show();
	}
}
