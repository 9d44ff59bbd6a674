package com.lorvilix.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorvilix.model.ad.bean.BannerAdInfo;

import java.util.List;

/**
 * 横幅广告 (广告类型 3): 按屏幕分辨率显示广告图片, 点击下载
 */
public class BaseBannerView extends RelativeLayout implements View.OnClickListener {
    ImageView contentView;
    int currentIndex;
    List storedAds;
    BusinssDirector director;
    private BannerAdInfo adInfo;

    public BaseBannerView(Context context, String appKey, int positionId) {
        super(context);
        director = new BusinssDirector(3, positionId);
        director.init(context, appKey);
        contentView = new ImageView(context);
        contentView.setScaleType(ImageView.ScaleType.FIT_XY);
        contentView.setOnClickListener(this);
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        loadNextAd();
    }

    void showAd(BannerAdInfo ad, Drawable image) {
        adInfo = ad;
        contentView.setImageDrawable(image);
        director.reportShow(ad, currentIndex);
    }

    void loadNextAd() {
        currentIndex++;
        director.request(director.positionId, new BannerResultCallback(this));
    }

    @Override
    public void onClick(View v) {
        if (adInfo != null) {
            director.onAdClick(adInfo);
        }
    }
}
