/*
 * Runs a dialog's script load hook when the dialog fires its load event, passing source and event
 * through; any exception from the script call is printed and swallowed, so the code firing the
 * event carries on.
 */
package com.talvotra.engine.ui;

import com.talvotra.ui.control.Event;
import com.talvotra.ui.control.EventListener;

final class DialogLoadListener extends EventListener {
	final UiManager owner;
	private final String dialogName;

	DialogLoadListener(UiManager owner, String dialogName) {
		super();
		this.owner = owner;
		this.dialogName = dialogName;
	}

	// calls the script function "<dialog name>_onLoad"
	@Override
	public final void onEvent(Object source, Event event) {
		try {
			this.owner.host.callFunction(new StringBuilder(String.valueOf(this.dialogName)).append("_onLoad").toString(), source, event);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
}
