package com.lorvilix.view.callback;

import android.graphics.drawable.Drawable;

import com.lorvilix.f.pipeline.AdRequest;
import com.lorvilix.model.ad.bean.TableplaqueAdInfo;

/**
 * 插屏广告的加载过程
 */
public interface InterstitialCallback {
    void onAdRequested(AdRequest request);

    void onAdLoaded(AdRequest request, TableplaqueAdInfo adInfo, Drawable drawable);

    void onAdFailed(TableplaqueAdInfo adInfo);

    void onAdClosed(AdRequest request);
}
