/*
 * Animation listener for the interstitial close animation that releases the activity and then
 * finishes it once the animation ends; start and repeat events do nothing.
 */
package com.lorvilix.view;

import android.view.animation.Animation;

class CloseAnimationListener implements Animation.AnimationListener {
    final CloseReceiver receiver;

    CloseAnimationListener(CloseReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Release runs before finish, the same order CloseReceiver uses when no animation is
        // played.
        receiver.activity.release();
        receiver.activity.finish();
    }
}
