/*
 * Builds notification descriptions for ads. The constructor derives the id and time from a key and
 * starts with an empty intent. Each builder method uses only this instance's context to create a
 * new NotificationInfo filled from an AdInfo. Progress and completion notices for the same ad
 * share one notiId, while the install-prompt notice uses a separate offset.
 */
package com.lorvilix.model;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.lorvilix.download.IntentUtils;
import com.lorvilix.download.TimeUtil;
import com.lorvilix.download.config.AppConstants;
import com.lorvilix.model.ad.bean.AdInfo;

public class NotificationInfo {
	public Context context;
	public int key;

    public boolean isDownloading = false;

    public int pushIcon = -1;
	public String pushContent;
	public Drawable notiIcon;
	public String notiTitle;
	public String notiContent;
	public int notiFlag = Notification.FLAG_AUTO_CANCEL;
	public Intent notiIntent;

	public int notiId;
	public long notiTime;

	public int adId;
	public int adType;

	/**
	 * notiId starts equal to key and notiTime at the current time; the builders may overwrite
	 * both.
	 */
	public NotificationInfo(Context context, int key) {
		super();
		this.key = key;
		this.context = context;
		notiIntent = new Intent();
		notiId = key;
        notiTime = TimeUtil.now();
	}

	/**
	 * 获取 点我们安装 信息
	 *
	 * @param ad
	 * @param notiIntent
	 * @param notiFlag
	 * @return
	 */
	public NotificationInfo getAdInfo(AdInfo ad, Intent notiIntent, int notiFlag) {

		// Both key and notiId are the ad id plus 9999459, so ad 12 gives 9999471. A null ad id
		// throws NullPointerException on unboxing.
		NotificationInfo info = new NotificationInfo(context, ad.getAdId() + 9999459);
		info.pushContent = ad.getRecommend();
		info.notiContent = ad.getRecommend();
		info.notiTitle = ad.getAppName();
		info.notiFlag = notiFlag;
		info.notiIntent = notiIntent;
        info.notiId = ad.getAdId() + 9999459;
		info.notiTime = TimeUtil.now();
		return info;

	}

	/**
	 * 生成下载通知信息
	 *
	 * @param ad
	 * @param progress
	 * @return
	 */
	public NotificationInfo getDownloadInfo(AdInfo ad, int progress, long time) {
		NotificationInfo info = new NotificationInfo(context, ad.getAdId());
		info.pushContent = AppConstants.DOWNLOADING_TEXT + ad.getAppName();
		info.notiTitle = ad.getAppName();
		// For progress 45 the content is DOWNLOADING_TEXT followed by 45%.
		info.notiContent = AppConstants.DOWNLOADING_TEXT + progress + "%";
		info.notiFlag = Notification.FLAG_AUTO_CANCEL;
		// notiId is 90000 plus the ad id, for example 90012 for ad 12, while key stays the bare ad
		// id.
		info.notiId = 90000 + ad.getAdId();
		info.notiTime = time;
		return info;
	}

	/**
	 * 获取下载完成的信息
	 *
	 * @param ad
	 * @param notiFlag
	 * @param path
	 * @return
	 */
	public NotificationInfo getDownloadOkInfo(AdInfo ad, int notiFlag, String path) {
		NotificationInfo info = new NotificationInfo(context, ad.getAdId());
		info.pushContent = ad.getAppName() + AppConstants.DOWNLOAD_COMPLETE_TEXT;
		info.notiTitle = ad.getAppName();
		info.notiContent = AppConstants.DOWNLOAD_COMPLETE_TEXT;
		info.notiFlag = notiFlag;
		info.notiIntent = IntentUtils.createInstallIntent(context, path);
		// Same notiId as getDownloadInfo for this ad; notiTime keeps the constructor's current
		// time.
		info.notiId = 90000 + ad.getAdId();
		return info;
	}
}
