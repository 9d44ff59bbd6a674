/*
 * Declares one no-argument hook, onConfirm, which the first-panel bridges in this package invoke.
 */
package valledor.framework.ui.dialog;

public abstract interface ConfirmListener {
	public abstract void onConfirm();
}
