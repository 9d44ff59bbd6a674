/*
 * Mutable per-app download record holding the ad type chosen at construction, the linked AdInfo,
 * two start times, percent progress and an installed flag, all set and read through plain
 * accessors with no checks.
 */
package com.lorvilix.model;

import com.lorvilix.model.ad.bean.AdInfo;

/**
 * APP信息
 */
public class AppInfo {

    /**
     * Stored as a primitive long, so setDownloadTime with a null Long throws NullPointerException
     * on unboxing; getDownloadTime boxes the value back.
     */
    private long downloadTime = 0;

    private long beiginTime;

    private int progress = 0;
    private int adType = 0;
    private AdInfo adInfo = null;
    private boolean isInstall = false;

    /**
     * Only adType is set here; the other fields keep their defaults of 0, null or false until a
     * setter runs.
     */
    public AppInfo(int adType) {
        this.setAdType(adType);
    }

    public AdInfo getAdInfo() {
        return adInfo;
    }

    public int getAdType() {
        return adType;
    }

    /**
     * 获取开始下载时间
     *
     * @return
     */
    public long getBeiginTime() {
        return beiginTime;
    }

    /**
     * 下载服务开始时间
     *
     * @return
     */
    public Long getDownloadTime() {
        return downloadTime;
    }

    /**
     * 获取进度百分比
     *
     * @return
     */
    public int getProgress() {
        return progress;
    }

    /**
     * 是否已安装
     *
     * @return
     */
    public boolean isInstall() {
        return isInstall;
    }

    public void setAdInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    /**
     * 设置开始下载时间
     *
     * @param beiginTime long
     */
    public void setBeiginTime(long beiginTime) {
        this.beiginTime = beiginTime;
    }

    public void setDownloadTime(Long downloadTime) {
        this.downloadTime = downloadTime;
    }

    /**
     * 设置是否已安装
     *
     * @param isInstall boolean
     */
    public void setInstall(boolean isInstall) {
        this.isInstall = isInstall;
    }

    /**
     * 设置当前进度
     *
     * @param progress int
     */
    public void setProgress(int progress) {
        // No range check: values outside 0 to 100 are stored as given.
        this.progress = progress;
    }
}
