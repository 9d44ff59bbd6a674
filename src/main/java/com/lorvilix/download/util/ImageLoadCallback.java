package com.lorvilix.download.util;

import android.graphics.drawable.Drawable;

/**
 * 图片加载结果; 失败时 drawable 为 null
 */
public interface ImageLoadCallback {
	void onImageLoaded(Drawable drawable, String path);
}
