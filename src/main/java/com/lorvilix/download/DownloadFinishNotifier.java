/*
 * Runnable posted to the task's handler when a download ends. It first tells every listener
 * registered on the task the outcome. Then, unless the download is silent, it makes sure an
 * AdManager exists for the action type and passes the result to that manager's callback.
 */
package com.lorvilix.download;

import com.lorvilix.ads.AdManager;

import java.util.ArrayList;

class DownloadFinishNotifier implements Runnable {
	final DownloadTask task;
	final boolean success;
	final String message;
	final boolean isReady;

	DownloadFinishNotifier(DownloadTask downloadTask, boolean isSuccess, String error, boolean isReady) {
		this.task = downloadTask;
		this.success = isSuccess;
		this.message = error;
		this.isReady = isReady;
	}

	@Override
	public void run() {
		// Copies the listener queue first, so the loop walks a fixed set of listeners.
		for (DownloadListener listener : new ArrayList<DownloadListener>(task.listeners)) {
			listener.onInstall(task.adInfo, task.filePath, success, task.icon);
		}
		if (!task.downInfo.isSilent) {
			if (AdManager.getOrCreate(task.manager.context, task.actionType) == null) {
				AdManager adManager = AdManager.createInstance(task.manager.context, task.actionType);
				AdManager.putInstance(task.actionType, adManager);
			}
			// On failure the callback receives an empty path instead of the path of the unfinished
			// file.
			AdManager.getOrCreate(task.manager.context, task.actionType).listener.onAdResult(task.manager.context, task.downInfo.isSilent,
					task.adInfo, success ? task.filePath : "", task.icon, message, isReady);
		}
	}

}
