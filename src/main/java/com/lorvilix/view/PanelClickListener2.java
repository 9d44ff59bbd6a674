package com.lorvilix.view;

import android.view.View;

class PanelClickListener2 implements View.OnClickListener {
    final LoadingPanel panel;

    PanelClickListener2(LoadingPanel panel) {
        this.panel = panel;
    }

    public void onClick(View v) {
        if (panel.clickListener != null) {
            panel.clickListener.onClick(v);
        }
    }
}
