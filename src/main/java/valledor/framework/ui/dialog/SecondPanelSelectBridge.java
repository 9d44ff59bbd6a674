/*
 * As an ActionCallback, reads the dialog's secondSelectListener each time call() runs and invokes
 * its onCancel method, doing nothing when null.
 */
package valledor.framework.ui.dialog;

final class SecondPanelSelectBridge implements ActionCallback {
    final MultiViewDialog dialog;
    SecondPanelSelectBridge(MultiViewDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void call() {
        if (this.dialog.secondSelectListener != null) {
            this.dialog.secondSelectListener.onCancel();
        }
    }
}
