package com.lorvilix.view;

import android.view.View;

class OverlayClickListener implements View.OnClickListener {
    final InterstitialView view;

    OverlayClickListener(InterstitialView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.setPanelVisible(false);
    }
}
