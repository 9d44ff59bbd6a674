/*
 * Dialog button listener that dismisses the dialog and does nothing else, so the app keeps
 * running.
 */
package com.talvotra.app.entry;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnClickListener {
	private final Entry entry;

	CancelListener(Entry entry) {
		this.entry = entry;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
