/*
 * Handles the entry's exit message by looking up the billing module, storing it on the entry, then
 * showing the exit confirmation dialog.
 */
package com.talvotra.app.entry;

import android.os.Handler;
import android.os.Message;

import com.talvotra.app.billing.BillingModule;

final class EntryHandlerCallback implements Handler.Callback {
	private final Entry entry;

	EntryHandlerCallback(Entry entry) {
		this.entry = entry;
	}

	@Override
	public final boolean handleMessage(Message msg) {
		switch (msg.what) {
		case Entry.MSG_ENTRY_EXIT:
			// 查找计费模块，然后显示确认退出对话框
			entry.billingModule = entry.findBillingModule();
			if (entry.billingModule != null) {
				BillingModule billingModule = entry.billingModule;
				entry.showExitDialog();
			} else
				entry.showExitDialog();
			break;
		}
		// Returning false lets the Handler also run its own handleMessage for this message.
		return false;
	}
}
