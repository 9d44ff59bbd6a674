/*
 * STAND-IN: the listener of the China Mobile MM in-app purchase SDK (mm.purchasesdk), which
 * no registry serves. Only the callbacks MmBillingModule overrides.
 */
package mm.purchasesdk;

import java.util.HashMap;

public interface OnPurchaseListener {

	void onInitFinish(int code);

	void onBillingFinish(int code, HashMap result);

	void onQueryFinish(int code, HashMap result);

	void onUnsubscribeFinish(int code);

	void onBeforeApply();

	void onAfterApply();

	void onBeforeDownload();

	void onAfterDownload();
}
