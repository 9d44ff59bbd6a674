/*
 * Confirm-button listener for the exit dialog: it closes the dialog, then passes the exit on to
 * the entry.
 */
package com.talvotra.app.entry;

import android.content.DialogInterface;

final class ExitConfirmListener implements DialogInterface.OnClickListener {
	private final Entry entry;

	ExitConfirmListener(Entry entry) {
		this.entry = entry;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		this.entry.callSuperExit();
	}
}
