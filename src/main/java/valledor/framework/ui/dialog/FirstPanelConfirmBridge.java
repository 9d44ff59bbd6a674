/*
 * As a Callback, reads the dialog's firstConfirmListener each time call() runs and forwards to its
 * onConfirm, doing nothing when null.
 */
package valledor.framework.ui.dialog;

final class FirstPanelConfirmBridge implements Callback {
    final MultiViewDialog dialog;
    FirstPanelConfirmBridge(MultiViewDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void call() {
        if (this.dialog.firstConfirmListener != null) {
            this.dialog.firstConfirmListener.onConfirm();
        }
    }
}
