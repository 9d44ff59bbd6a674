/*
 * Places a billing order on a handler's thread when the handler receives the begin-order message
 * for the module's current request.
 */
package com.talvotra.app.billing.mm;

import android.os.Handler;
import android.os.Message;

final class MmHandlerCallback implements Handler.Callback {
	final MmBillingModule module;
	
	MmHandlerCallback(MmBillingModule module) {
		this.module = module;
	}
	
	@Override
	public final boolean handleMessage(Message msg) {
		switch (msg.what) {
		case MmBillingModule.MSG_MM_BEGIN_ORDER:
			try {
				// Orders quantity 1 of the request's payment code, with the module itself as the
				// last argument; exceptions are only printed.
				module.purchase.order(module.activity, module.request.paymentCode, 1, module);
			} catch (Exception e) {
			    e.printStackTrace();  
			}
			break;
		}
		return false;
	}
}
