package com.lorvilix.view;

import android.content.Context;

import com.lorvilix.ads.AdManager;
import com.lorvilix.config.Constants;
import com.lorvilix.download.DownloadListener;
import com.lorvilix.download.DownloadManager;
import com.lorvilix.download.config.ResourceHost;
import com.lorvilix.f.pipeline.AdRequestListener;
import com.lorvilix.model.ad.bean.AdInfo;
import com.lorvilix.model.ad.node.RootNode;
import com.lorvilix.storage.cache.CacheManager;

/**
 * 插屏与横幅的业务: 请求广告, 上报展示/无效/出错/点击, 点击后下载
 */
public class BusinssDirector {
    public static final int ACTION_SHOW = 1;
    public static final int ACTION_INVALID = 2;
    public static final int ACTION_ERROR = 3;
    public static final int ACTION_CLICK = 4;

    AdManager<?> manager;
    CacheManager cacheManager;
    final int positionId;
    private final int adType;

    public BusinssDirector(int adType, int positionId) {
        this.adType = adType;
        this.positionId = positionId;
    }

    public void init(Context context, String appKey) {
        manager = AdManager.getOrCreate(context, adType);
        manager.init(context, appKey);
        cacheManager = manager.cache;
    }

    public Context getContext() {
        return manager == null ? null : manager.getContext();
    }

    public String getCacheDir() {
        return manager.getCacheDir();
    }

    public int getAdType() {
        return adType;
    }

    public boolean isInvalidResult(RootNode<?> node) {
        return node == null || node.getAd() == null || node.getAd().getAdList() == null
                || node.getAd().getAdList().size() == 0;
    }

    /**
     * 请求该展示位 (showStyle) 的广告
     */
    public void request(int showStyle, AdRequestListener listener) {
        RootNode<?> node = manager.buildNodeForLastAd(0);
        node.getAd().setShowStyle(showStyle);
        manager.request(Constants.PATH_AD, node, listener, false);
    }

    void report(Integer adId, int action, String pkg) {
        manager.request(Constants.ACTION_REPORT, manager.buildRootNode(adId, action, pkg), null, false);
    }

    public void reportShow(AdInfo ad, int position) {
        report(ad.getAdId(), ACTION_SHOW, ad.getPackageName());
    }

    public void reportInvalidAd(int adId) {
        report(adId, ACTION_INVALID, null);
    }

    public void reportAdError(Integer adId, int position) {
        report(adId, ACTION_ERROR, null);
    }

    /**
     * 点击: 上报并下载广告应用
     */
    public void onAdClick(AdInfo ad) {
        manager.onAdClicked(ad);
        DownloadManager.getInstance(getContext()).startDownload(adType, ResourceHost.buildUrl(""), ad, new DownloadListener());
    }
}
