/*
 * As an ActionCallback, reads the dialog's secondCancelListener each time call() runs and invokes
 * its onCancel, doing nothing when null.
 */
package valledor.framework.ui.dialog;

final class SecondPanelCancelBridge implements ActionCallback {
    final MultiViewDialog dialog;
    SecondPanelCancelBridge(MultiViewDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void call() {
        if (this.dialog.secondCancelListener != null) {
            this.dialog.secondCancelListener.onCancel();
        }
    }
}
