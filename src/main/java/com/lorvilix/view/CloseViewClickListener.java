package com.lorvilix.view;

import android.view.View;

class CloseViewClickListener implements View.OnClickListener {
    final InterstitialView2 view;

    CloseViewClickListener(InterstitialView2 view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.notifyClosed();
    }
}
