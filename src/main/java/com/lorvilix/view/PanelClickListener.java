package com.lorvilix.view;

import android.view.View;

class PanelClickListener implements View.OnClickListener {
    final InterstitialView view;

    PanelClickListener(InterstitialView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.getCurrentAd() != null) {
            view.director.onAdClick(view.getCurrentAd());
        }
        view.setPanelVisible(false);
    }
}
