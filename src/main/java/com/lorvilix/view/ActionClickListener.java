/*
 * Forwards clicks on the action text to whatever listener the LoadingPanel holds at click time,
 * and ignores clicks while none is set.
 */
package com.lorvilix.view;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final LoadingPanel panel;

    ActionClickListener(LoadingPanel panel) {
        this.panel = panel;
    }

    public void onClick(View v) {
        if (panel.clickListener != null) {
            panel.clickListener.onClick(v);
        }
    }
}
