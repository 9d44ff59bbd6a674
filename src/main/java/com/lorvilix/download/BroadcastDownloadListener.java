/*
 * Turns download callbacks into ACTION_DOWNLOAD_STATE broadcasts through AdBroadcaster. For finish
 * and progress, it calls the base handler first.
 */
package com.lorvilix.download;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.lorvilix.model.ad.bean.AdInfo;

final class BroadcastDownloadListener extends DownloadListener {
	final Context context;

	BroadcastDownloadListener(Context context) {
		super();
		this.context = context;
	}

	@Override
	public final void onFinish(AdInfo adInfo, String filePath) {
		super.onFinish(adInfo, filePath);
		// On finish, the event sets finished to true, clears every other flag and sends progress
		// 0.
		AdBroadcaster.sendDownloadBroadcast(context, adInfo.getAdId(), true, false, false, false, 0, adInfo.getPackageName(),
				filePath, adInfo);

	}

	@Override
	public final void onProgress(AdInfo adInfo, String filePath, int progress) {
		super.onProgress(adInfo, filePath, progress);
		AdBroadcaster.sendDownloadBroadcast(context, adInfo.getAdId(), false, true, false, false, progress, adInfo.getPackageName(),
				filePath, adInfo);
	}

	@Override
	public final void onInstall(AdInfo adInfo, String filePath, boolean success, Drawable drawable) {
		// Unlike the other two callbacks, install skips the base handler. It reports progress as
		// 100 and passes the caller's success value through.
		AdBroadcaster.sendDownloadBroadcast(context, adInfo.getAdId(), false, false, true, success, 100, adInfo.getPackageName(),
				filePath, adInfo);
	}

}
