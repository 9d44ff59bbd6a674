/*
 * Handles the result of a banner ad request. It resets the rotation index for non-append requests,
 * reloads the stored ads and takes the first ad in the result. It then loads that ad's image,
 * sized for the screen, through ImageLoader with a BannerImageCallback, which displays it. An ad
 * without an image is reported as invalid and skipped through loadNextAd.
 */
package com.lorvilix.view;

import android.text.TextUtils;

import com.lorvilix.data.AdStore;
import com.lorvilix.download.config.ResourceHost;
import com.lorvilix.download.DeviceInfoHelper;
import com.lorvilix.download.util.DensityUtil;
import com.lorvilix.download.util.ImageLoader;
import com.lorvilix.model.ScreenSize;
import com.lorvilix.model.ad.bean.BannerAdInfo;
import com.lorvilix.model.ad.node.RootNode;
import com.lorvilix.f.pipeline.AdRequest;
import com.lorvilix.f.pipeline.AdRequestListener;

class BannerResultCallback implements AdRequestListener {
    final BaseBannerView bannerView;

    BannerResultCallback(BaseBannerView bannerView) {
        this.bannerView = bannerView;
    }

    @Override
    public void onResult(AdRequest request, RootNode<?> adBase,
            RootNode<?> resultBase) {
        if (bannerView.getContext() != null) {
            // A fresh request restarts the banner rotation at index 0, while appended results keep
            // the current position.
            if (!request.isAppend) {
                bannerView.currentIndex = 0;
            }
            // Invalid results are ignored here, so nothing is shown and no next ad is requested.
            if (!bannerView.director.isInvalidResult(resultBase)) {
                bannerView.storedAds = AdStore.query(bannerView.director.positionId, bannerView.director.getAdType());
                // The result is assumed to hold at least one ad, and only the first one is used.
                final BannerAdInfo info = (BannerAdInfo) resultBase.getAd()
                        .getAdList().get(0);
                /**
                 * 判断广告图片是否为空
                 */
                if (!TextUtils.isEmpty(info.getBannerImg())) {
                    ScreenSize screenSize = DeviceInfoHelper
                            .getScreenSize(bannerView.getContext());
                    // The screen size is passed as "width*height", for example "1080*1920", so the
                    // matching image variant can be chosen; element 1 of the returned array is the
                    // path used.
                    String[] urlPath = DensityUtil.matchImageUrls(
                            screenSize.getScreenWidth() + "*"
                                    + screenSize.getScreenHeight(),
                            info.getBannerImg());
                    // The path is turned into a full URL, and the downloaded image is cached under
                    // the director's cache directory.
                    String imageUrl = ResourceHost.buildUrl(urlPath[1]);
                    String localCacheRoot = bannerView.director.getCacheDir();
                    ImageLoader.getInstance().loadImage(bannerView.getContext(),
                            localCacheRoot, imageUrl, new BannerImageCallback(this,info));
                } else {
                    // 广告图片为空，上报该广告
                    bannerView.director.reportInvalidAd(info.getAdId().intValue());
                    // After the report, the next ad is requested, so the banner moves on instead
                    // of staying empty.
                    bannerView.loadNextAd();
                }
            }
        }
    }
}
