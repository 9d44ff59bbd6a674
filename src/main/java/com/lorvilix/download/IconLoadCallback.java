package com.lorvilix.download;

import android.graphics.drawable.Drawable;

import com.lorvilix.download.util.ImageLoadCallback;

class IconLoadCallback implements ImageLoadCallback {
	final DownloadStartNotifier notifier;

	IconLoadCallback(DownloadStartNotifier notifier) {
		this.notifier = notifier;
	}

	@Override
	public void onImageLoaded(Drawable drawable, String path) {
		notifier.task.icon = drawable;
	}
}
