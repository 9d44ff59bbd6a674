/*
 * Runs on the handler thread right after a task is constructed. For visible downloads it may show
 * a start toast. It then starts loading the ad icon from the cache directory and passes this
 * notifier to an IconLoadCallback.
 */
package com.lorvilix.download;

import android.widget.Toast;

import com.lorvilix.AdUtil;
import com.lorvilix.download.config.AppConstants;
import com.lorvilix.download.util.ImageLoader;
import com.lorvilix.model.DownInfo;
import com.lorvilix.model.ad.bean.AdInfo;

class DownloadStartNotifier implements Runnable {
	final DownloadTask task;
	final DownloadManager manager;
	final DownInfo downInfo;
	final int type;
	final AdInfo adInfo;
	final String taskKey;

	DownloadStartNotifier(DownloadTask downloadTask, DownloadManager manager, DownInfo downInfo, int type, AdInfo adInfo,
			String taskKey) {
		this.task = downloadTask;
		this.manager = manager;
		this.downInfo = downInfo;
		this.type = type;
		this.adInfo = adInfo;
		this.taskKey = taskKey;
	}

	@Override
	public void run() {

		// Skipped for silent downloads and for action type 4; otherwise the toast appears only
		// when the manager set startDownload for a first or stale download.
		if (!downInfo.isSilent && type != 4) {
			if (downInfo.startDownload)
				Toast.makeText(task.manager.context, adInfo.getAppName() + AppConstants.TOAST_DOWNLOAD_STARTED, Toast.LENGTH_SHORT).show();
		}

		ImageLoader.getInstance().loadImage(task.manager.context, AdUtil.getCacheDir(task.manager.context), adInfo.getIcon(), new IconLoadCallback(this));
	}

}
