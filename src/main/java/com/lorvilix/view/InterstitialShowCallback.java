package com.lorvilix.view;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.lorvilix.f.pipeline.AdRequest;
import com.lorvilix.model.ad.bean.TableplaqueAdInfo;
import com.lorvilix.view.callback.InterstitialCallback;

/**
 * 全屏插屏: 显示图片, 关闭按钮在 showTime 秒 (默认 3 秒) 后出现
 */
class InterstitialShowCallback implements InterstitialCallback {
    final FullScreenInterstitial view;

    InterstitialShowCallback(FullScreenInterstitial view) {
        this.view = view;
    }

    @Override
    public void onAdRequested(AdRequest request) {
    }

    @Override
    public void onAdLoaded(AdRequest request, TableplaqueAdInfo adInfo, Drawable drawable) {
        if (drawable == null) {
            view.notifyClosed();
            return;
        }
        view.adInfo = adInfo;
        view.showImage(drawable);
        view.addCloseView();
        if (view.closeView != null) {
            view.closeView.setVisibility(View.INVISIBLE);
        }
        long delay = adInfo.getShowTime() != null ? adInfo.getShowTime() * 1000L : 3000L;
        view.handler.postDelayed(view.showCloseTask, delay);
        view.director.reportShow(adInfo, 2);
    }

    @Override
    public void onAdFailed(TableplaqueAdInfo adInfo) {
        view.notifyClosed();
    }

    @Override
    public void onAdClosed(AdRequest request) {
        view.notifyClosed();
    }
}
