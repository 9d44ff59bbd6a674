/*
 * Broadcast receiver that closes the interstitial activity when it gets the close-interstitial
 * action. If an interstitial view exists, it shrinks that view to nothing over half a second and
 * leaves release and finish to CloseAnimationListener. Otherwise it releases and finishes the
 * activity at once.
 */
package com.lorvilix.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.animation.ScaleAnimation;

import com.lorvilix.config.Constants;

class CloseReceiver extends BroadcastReceiver {
    final IA activity;

    CloseReceiver(IA activity) {
        this.activity = activity;
    }

    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Constants.ACTION_CLOSE_INTERSTITIAL)) {
            if (activity.interstitialView != null) {
                // The view scales on both axes from 1 to 0 around its top-left corner, and
                // fill-after keeps it collapsed until the activity finishes.
                ScaleAnimation animation = new ScaleAnimation(1, 0, 1, 0);
                animation.setFillAfter(true);
                animation.setDuration(500);
                animation.setAnimationListener(new CloseAnimationListener(this));
                activity.interstitialView.getView().startAnimation(animation);
            } else {
                activity.release();
                activity.finish();
            }

        }
    }
}
