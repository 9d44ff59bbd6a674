/*
 * Declares one no-argument hook, onCancel, which the second-panel bridges in this package invoke.
 */
package valledor.framework.ui.dialog;

public abstract interface CancelListener {
	public abstract void onCancel();
}
