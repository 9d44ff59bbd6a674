/*
 * An interstitial callback that acts only on a successful load. It marks the director's
 * launchIntent with a launch type of 1 and starts it from the director's context. Request, failure
 * and close events are ignored.
 */
package com.lorvilix.view;

import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.lorvilix.config.Constants;
import com.lorvilix.model.ad.bean.TableplaqueAdInfo;
import com.lorvilix.f.pipeline.AdRequest;
import com.lorvilix.view.callback.InterstitialCallback;

class ActivityLaunchListener implements InterstitialCallback {
    final InterstitialBusinssDirector director;

    ActivityLaunchListener(InterstitialBusinssDirector director) {
        this.director = director;
    }

    @Override
    public void onAdRequested(AdRequest request) {
    }

    @Override
    public void onAdLoaded(AdRequest request,
            TableplaqueAdInfo adInfo, Drawable drawable) {
        director.launchIntent.putExtra(
                Constants.EXTRA_LAUNCH_TYPE, 1);
        // NEW_TASK lets startActivity succeed even when the director's context is not an Activity.
        director.launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        director.getContext().startActivity(director.launchIntent);
    }

    @Override
    public void onAdFailed(TableplaqueAdInfo adInfo) {
    }


    @Override
    public void onAdClosed(AdRequest request) {
    }
}
