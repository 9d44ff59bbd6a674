package com.lorvilix.view;

import android.view.View;

class AdClickListener implements View.OnClickListener {
    final InterstitialView view;

    AdClickListener(InterstitialView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.getCurrentAd() != null) {
            view.director.onAdClick(view.getCurrentAd());
        }
    }
}
