package com.lorvilix.download;

import android.graphics.drawable.Drawable;

import com.lorvilix.model.ad.bean.AdInfo;

/**
 * 下载进度与结果的监听, 按需覆盖
 */
public class DownloadListener {

	public void onProgress(AdInfo adInfo, String filePath, int progress) {
	}

	public void onInstall(AdInfo adInfo, String filePath, boolean success, Drawable icon) {
	}

	public void onFinish(AdInfo adInfo, String filePath) {
	}
}
