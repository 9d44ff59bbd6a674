/*
 * Shows a modal anti-cheat alert on a handler's thread when the anti-cheat message arrives. The
 * alert's single OK button uses ExitClickListener, which closes the app.
 */
package com.talvotra.app.security;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import com.talvotra.app.entry.StringIds;

final class AntiCheatCallback implements Handler.Callback {
	private final AntiCheatModule module;
	
	AntiCheatCallback(AntiCheatModule module) {
		this.module = module;
	}
	
	@Override
	public final boolean handleMessage(Message msg) {
		switch (msg.what) {
		case AntiCheatModule.MSG_ANTI:
			// 显示对话框
			AlertDialog.Builder dlgconfirm = new AlertDialog.Builder(module.activity);
			// The title is resolved to a string, while the message and button are given as
			// resource ids; the builder accepts both.
			dlgconfirm.setTitle(module.activity.getString(StringIds.DIALOG_TITLE));
			dlgconfirm.setMessage(StringIds.ANTI_CHEAT_MESSAGE);
			dlgconfirm.setPositiveButton(StringIds.BUTTON_OK, new ExitClickListener(module));
			AlertDialog dlg = dlgconfirm.create();
			// The back key and outside touches cannot close the dialog, so the OK button is the
			// only way to close it.
			dlg.setCancelable(false);
			dlg.setCanceledOnTouchOutside(false);
			dlg.show();
			break;
		}
		return false;
	}
}
