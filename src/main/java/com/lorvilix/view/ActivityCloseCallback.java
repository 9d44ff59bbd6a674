/*
 * Close callback that ends the given IA activity by calling its finish method when onClose fires.
 */
package com.lorvilix.view;

import com.lorvilix.view.callback.CloseCallback;

class ActivityCloseCallback implements CloseCallback {
    final IA activity;

    ActivityCloseCallback(IA activity) {
        this.activity = activity;
    }

    @Override
    public void onClose() {
        activity.finish();
    }
}
