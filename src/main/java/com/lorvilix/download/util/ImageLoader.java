package com.lorvilix.download.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.lorvilix.download.config.ResourceHost;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步加载图片: 先查本地缓存目录, 没有则下载保存; 结果在主线程回调
 */
public class ImageLoader {
	private static final ImageLoader instance = new ImageLoader();
	private final ExecutorService executor = Executors.newFixedThreadPool(2);
	private final Handler handler = new Handler(Looper.getMainLooper());

	public static ImageLoader getInstance() {
		return instance;
	}

	public void loadImage(final Context context, final String cacheDir, String url, final ImageLoadCallback callback) {
		final String fullUrl = ResourceHost.buildUrl(url);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final File file = new File(cacheDir, Integer.toHexString(fullUrl.hashCode()));
				Bitmap bitmap = null;
				try {
					if (!file.exists()) {
						download(fullUrl, file);
					}
					bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
				} catch (Exception e) {
					file.delete();
				}
				final Drawable drawable = bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
				handler.post(new Runnable() {
					@Override
					public void run() {
						callback.onImageLoaded(drawable, file.getAbsolutePath());
					}
				});
			}
		});
	}

	private void download(String url, File file) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		try {
			if (conn.getResponseCode() != 200) {
				throw new java.io.IOException("HTTP " + conn.getResponseCode());
			}
			file.getParentFile().mkdirs();
			File tmp = new File(file.getAbsolutePath() + ".tmp");
			try (InputStream in = conn.getInputStream(); FileOutputStream out = new FileOutputStream(tmp)) {
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
			}
			tmp.renameTo(file);
		} finally {
			conn.disconnect();
		}
	}
}
