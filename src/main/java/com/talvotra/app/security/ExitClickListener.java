/*
 * Closes the dialog, finishes the activity, then kills the current process.
 */
package com.talvotra.app.security;

import android.content.DialogInterface;

/**
 * 点击退出按钮
 */
final class ExitClickListener implements DialogInterface.OnClickListener {
	private final AntiCheatModule module;
	
	ExitClickListener(AntiCheatModule module) {
		this.module = module;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		this.module.activity.finish();
		// Finishing only closes the activity; killing the process also ends everything else
		// running in it.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
