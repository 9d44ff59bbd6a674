/*
 * Drives an InterstitialView through the interstitial request cycle. A fresh request resets its
 * index and reloads the cached ad list. A loaded image is added to the flipper, while a missing
 * image or a failed ad moves on to the next position. A close shuts the interstitial manager and
 * tells the state listener.
 */
package com.lorvilix.view;

import android.graphics.drawable.Drawable;

import com.lorvilix.AdUtil;
import com.lorvilix.config.Constants;
import com.lorvilix.model.ad.bean.TableplaqueAdInfo;
import com.lorvilix.f.pipeline.AdRequest;
import com.lorvilix.view.callback.InterstitialCallback;

import java.util.List;

class InterstitialViewListener implements InterstitialCallback {

    final InterstitialView view;

     InterstitialViewListener(InterstitialView view) {
        this.view = view;
    }

    @Override
    public void onAdRequested(AdRequest request) {
        // Appended requests keep the current index; only a fresh request restarts from the first
        // ad.
        if (!request.isAppend) {

            view.currentIndex = 0;
        }

        view.ads = (List<TableplaqueAdInfo>) view.cacheManager.get(Constants.AD_LIST_CACHE_KEY + 1,
                AdUtil.getAdListType(view.director.getAdType()));
    }

    @Override
    public void onAdLoaded(AdRequest request, TableplaqueAdInfo tableplaqueAdInfo, Drawable drawable) {
        if (view.viewFlipper != null) {
            if (view.getStateListener() != null) {
                view.getStateListener().onStateChanged(false);
            }
            if (!request.isAppend) {
                view.viewFlipper.removeAllViews();
            }
            if (drawable != null) {
                view.addAdView(tableplaqueAdInfo, drawable);
            } else {
                // Without an image, the index skips this ad, auto-switching stops, an error is
                // reported for its id and the next position is loaded.
                view.currentIndex++;
                view.cancelAutoSwitch();
                view.director.reportAdError(tableplaqueAdInfo.getAdId(), 1);
                view.loadAds(view.director.nextPosition(1));
            }

        }
    }

    @Override
    public void onAdFailed(TableplaqueAdInfo tableplaqueAdInfo) {
        //加载下一个
        view.loadAds(view.director.nextPosition(1));
    }

    @Override
    public void onAdClosed(AdRequest request) {
        FwInterstitialManager.close();
        if (view.getStateListener() != null) {
            view.getStateListener().onStateChanged(true);
        }
    }
}
