/*
 * Image-load callback for an interstitial ad that forwards the original request, ad info and
 * loaded drawable to the result callback's listener through onAdLoaded.
 */
package com.lorvilix.view;

import android.graphics.drawable.Drawable;

import com.lorvilix.download.util.ImageLoadCallback;
import com.lorvilix.model.ad.bean.TableplaqueAdInfo;
import com.lorvilix.f.pipeline.AdRequest;

class TableplaqueImageCallback implements ImageLoadCallback {

    final TableplaqueAdInfo adInfo;
    final TableplaqueResultCallback parent;
    final AdRequest request;

    TableplaqueImageCallback(TableplaqueResultCallback parent,
            AdRequest request, TableplaqueAdInfo adInfo) {
        this.parent = parent;
        this.request = request;
        this.adInfo = adInfo;

    }

    @Override
    public void onImageLoaded(Drawable image, String path) {
        // When the director no longer has a context, the image is dropped and the listener is not
        // notified, so a listener such as ConditionalLaunchListener launches nothing.
        if (parent.director.getContext() != null) {
            parent.listener.onAdLoaded(request, adInfo, image);
        }
    }
}
