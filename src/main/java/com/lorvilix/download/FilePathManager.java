package com.lorvilix.download;

import android.content.Context;

import java.io.File;

/**
 * 下载文件的存放路径
 */
public class FilePathManager {
	private static final FilePathManager instance = new FilePathManager();

	public static FilePathManager getInstance() {
		return instance;
	}

	/**
	 * 目录 dir 下以 key 的散列命名的 apk 文件
	 */
	public String getFilePath(Context context, String dir, String key) {
		File folder = new File(context.getFilesDir(), dir);
		folder.mkdirs();
		return new File(folder, Integer.toHexString(key.hashCode()) + ".apk").getAbsolutePath();
	}
}
