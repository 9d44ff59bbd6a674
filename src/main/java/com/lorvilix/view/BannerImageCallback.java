/*
 * Image-load callback for one banner ad: once the image arrives, it shows that ad with the
 * drawable on the banner view of the result callback that created it.
 */
package com.lorvilix.view;

import android.graphics.drawable.Drawable;

import com.lorvilix.download.util.ImageLoadCallback;
import com.lorvilix.model.ad.bean.BannerAdInfo;

class BannerImageCallback implements ImageLoadCallback {
    final BannerAdInfo info;
    final BannerResultCallback parent;

    BannerImageCallback(BannerResultCallback parent,BannerAdInfo info) {
        this.parent = parent;
        this.info = info;
    }

    @Override
    public void onImageLoaded(Drawable image, String path) {
        // If the banner view has no context or no content view, the loaded image is dropped and
        // nothing is shown.
        if (parent.bannerView.getContext() != null) {
            if (parent.bannerView.contentView != null) {
                parent.bannerView.showAd(info, image);
            }
        }
    }
}
