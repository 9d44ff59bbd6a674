package com.lorvilix.view;

import android.view.View;

class CloseViewClickListener implements View.OnClickListener {
    final FullScreenInterstitial view;

    CloseViewClickListener(FullScreenInterstitial view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.notifyClosed();
    }
}
