/*
 * As a Callback, reads the dialog's firstDismissListener each time call() runs and invokes its
 * onConfirm method, doing nothing when null.
 */
package valledor.framework.ui.dialog;

final class FirstPanelDismissBridge implements Callback {
    final MultiViewDialog dialog;
    FirstPanelDismissBridge(MultiViewDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void call() {
        if (this.dialog.firstDismissListener != null) {
            this.dialog.firstDismissListener.onConfirm();
        }
    }
}
