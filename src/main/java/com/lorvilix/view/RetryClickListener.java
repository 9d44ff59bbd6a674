/*
 * Click listener that requests more data, marks loadState as 1, refreshes the displayed state and
 * starts the view's timer.
 */
package com.lorvilix.view;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final LV view;

    RetryClickListener(LV view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // While loadState is 1, clicks do nothing, so repeated taps cannot call onLoadMore twice.
        if (view.loadState != 1) {
            if (view.loadMoreListener != null) {
                view.loadMoreListener.onLoadMore();
            }
            view.loadState = 1;
            view.checkLoadState();
            view.startTimer();
        }

    }

}
