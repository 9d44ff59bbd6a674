package com.lorvilix.download;

import com.lorvilix.ads.AdManager;

/**
 * 开始下载: 通知广告类型的回调 (进度 0)
 */
class DownloadBeginNotifier implements Runnable {
	final DownloadTask task;

	DownloadBeginNotifier(DownloadTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		if (!task.downInfo.isSilent) {
			AdManager.getOrCreate(task.manager.context, task.actionType).listener.onProgress(task.manager.context, 0);
		}
	}
}
