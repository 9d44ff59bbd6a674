package com.lorvilix.view;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final InterstitialView view;

    CloseClickListener(InterstitialView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.cancelAutoSwitch();
        FwInterstitialManager.close();
    }
}
