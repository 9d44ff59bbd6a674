/*
 * Builds a full-screen translucent dialog that shows one of two panel views, chosen by a type
 * code. The constructor stores the activity and then calls setupPanel, which copies the size
 * arrays into fixed-length fields, creates the panel and wires its callbacks to bridge objects
 * that hold this dialog. Callers register listeners through the setters. Key-up events go first to
 * an optional KeyUpListener.
 */
package valledor.framework.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.view.KeyEvent;

public final class MultiViewDialog extends Dialog {
    private final String tag = "SafDialog";
    /**
     * Fixed capacity of 12 entries; setupPanel copies into it and leaves unfilled slots at zero.
     */
    private int[] panelSizes = new int[12];
    /**
     * Fixed capacity of 11 entries, filled the same way for the second panel.
     */
    private int[] secondPanelSizes = new int[11];
    private Activity activity = null;
    KeyUpListener keyUpListener = null;
	
    /**
     * Listener fields are package-private, so other code in this package can read them directly.
     */
    ConfirmListener firstConfirmListener = null;
    ConfirmListener firstDismissListener = null;
    
    CancelListener secondCancelListener = null;
    CancelListener secondSelectListener = null;

    private FirstPanel firstPanel;
    private SecondPanel secondPanel;


    public MultiViewDialog(Activity activity, int type, int[] panelSizes, int[] secondPanelSizes) {
        // Uses the platform's translucent no-title theme, so the dialog draws no title bar.
        super(activity, android.R.style.Theme_Translucent_NoTitleBar);
        this.setCancelable(true);
		this.setOnCancelListener(null);
        this.activity = activity;
        // Must run after activity is assigned, because panel creation calls
        // activity.getWindowManager().
        this.setupPanel(type, panelSizes, secondPanelSizes);
    }

    public final FirstPanel getFirstPanel() {
        return this.firstPanel;
    }

    public final void setupPanel(int type, int[] panelSizes, int[] secondPanelSizes) {
        // The input must have at most 12 entries or the copy throws
        // ArrayIndexOutOfBoundsException; a 5-entry input fills slots 0 to 4 only.
        for(int i=0;i<panelSizes.length;i++)
        	this.panelSizes[i] = panelSizes[i];
        // Same rule with a limit of 11 entries.
        for(int i=0;i<secondPanelSizes.length;i++)
        	this.secondPanelSizes[i] = secondPanelSizes[i];
        
        // Type 1 builds the first panel and type 2 the second; any other value sets no content
        // view and leaves both panel fields unchanged.
        switch (type) {
            case 1:
                Log.e(this.tag, "DIALOG A is create...");
                this.firstPanel = new FirstPanel(this.activity.getWindowManager(), this.getContext(), this.panelSizes);
                this.setContentView(this.firstPanel);
                this.firstPanel.setDismissCallback(new FirstPanelDismissBridge(this));
                this.firstPanel.setConfirmCallback(new FirstPanelConfirmBridge(this));
                break;
            case 2:
                Log.e(this.tag, "DIALOG B is create...");
                this.secondPanel = new SecondPanel(this.activity.getWindowManager(), this.getContext(), this.secondPanelSizes);
                this.setContentView(this.secondPanel);
                this.secondPanel.setSelectCallback(new SecondPanelSelectBridge(this));
                this.secondPanel.setCancelCallback(new SecondPanelCancelBridge(this));
                break;
            default:
                break;
        }
    }

    public final void setKeyUpListener(KeyUpListener listener) {
        this.keyUpListener = listener;
    }

    public final void setFirstConfirmListener(ConfirmListener listener) {
        this.firstConfirmListener = listener;
    }

    public final void setSecondCancelListener(CancelListener listener) {
        this.secondCancelListener = listener;
    }

    public final SecondPanel getSecondPanel() {
        return this.secondPanel;
    }

    public final void setFirstDismissListener(ConfirmListener listener) {
        this.firstDismissListener = listener;
    }

    public final void setSecondSelectListener(CancelListener listener) {
        this.secondSelectListener = listener;
    }

    /**
     * Returns false for a type 2 dialog, because only type 1 creates firstPanel.
     */
    public final boolean isPanelReady() {
        return this.firstPanel != null && this.firstPanel.isReady();
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        // If the listener returns true, the key is consumed; otherwise the default Dialog handling
        // runs.
        if (this.keyUpListener != null && this.keyUpListener.onKeyUp(keyCode)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

}
