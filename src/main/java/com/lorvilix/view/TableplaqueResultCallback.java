/*
 * Handles an interstitial request result for the director, and does nothing once the director's
 * context is null. Otherwise the listener first hears onAdRequested. Then it hears onAdClosed for
 * an invalid response, or onAdFailed plus an invalid-ad report when the first ad has no image. In
 * the remaining case the image is loaded through ImageLoader with the director's cache directory
 * and a TableplaqueImageCallback holding this callback, the request and the ad.
 */
package com.lorvilix.view;

import android.text.TextUtils;

import com.lorvilix.download.config.ResourceHost;
import com.lorvilix.download.util.ImageLoader;
import com.lorvilix.model.ad.bean.TableplaqueAdInfo;
import com.lorvilix.model.ad.node.RootNode;
import com.lorvilix.f.pipeline.AdRequest;
import com.lorvilix.f.pipeline.AdRequestListener;
import com.lorvilix.view.callback.InterstitialCallback;

class TableplaqueResultCallback implements AdRequestListener {
    final InterstitialBusinssDirector director;
    final InterstitialCallback listener;

    TableplaqueResultCallback(InterstitialBusinssDirector director,
            InterstitialCallback listener) {
        this.director = director;
        this.listener = listener;
    }

    @Override
    public void onResult(AdRequest request, RootNode<?> node,
            RootNode<?> response) {
        if (director.getContext() != null) {
            listener.onAdRequested(request);
            if (director.isInvalidResult(response)) {
                listener.onAdClosed(request);
            } else {
                // Only the first ad in the response list is used, and its image value goes through
                // ResourceHost.buildUrl before loading.
                final TableplaqueAdInfo adInfo = (TableplaqueAdInfo) response
                        .getAd().getAdList().get(0);
                final String img = adInfo.getTablePlaqueImg();
                if (TextUtils.isEmpty(img)) {
                    listener.onAdFailed(adInfo);
                    director.reportInvalidAd(adInfo
                            .getAdId());
                } else {
                    ImageLoader.getInstance().loadImage(director.getContext(),
                            director.getCacheDir(),
                            ResourceHost.buildUrl(img),
                            new TableplaqueImageCallback(this, request, adInfo));
                }
            }
        }
    }
}
