/*
 * Runnable posted to the task's handler for each progress step. It forwards the percentage to a
 * snapshot of the task's listeners. For non-silent downloads it also creates the AdManager for the
 * action type if missing, and hands that manager the task's AppInfo and icon.
 */
package com.lorvilix.download;

import com.lorvilix.ads.AdManager;

import java.util.ArrayList;

class DownloadProgressNotifier implements Runnable {
	final DownloadTask task;
	final int progress;

	DownloadProgressNotifier(final DownloadTask task, int progress) {
		this.task = task;
		this.progress = progress;
	}

	@Override
	public void run() {
		for (DownloadListener listener : new ArrayList<DownloadListener>(task.listeners)) {
			listener.onProgress(task.adInfo, task.filePath, progress);
		}
		if (!task.downInfo.isSilent) {
			if (AdManager.getOrCreate(task.manager.context, task.actionType) == null) {
				AdManager adManager = AdManager.createInstance(task.manager.context, task.actionType);
				AdManager.putInstance(task.actionType, adManager);
			}
			AdManager.getOrCreate(task.manager.context, task.actionType).listener.onAppInfoReady(task.manager.context, task.appInfo, task.icon);
		}

	}

}
