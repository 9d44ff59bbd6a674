/*
 * Keeps numbered byte records as files named id.extension in a record directory under the
 * application's files directory. setStorageRoot must run first, since the constructor and every
 * path use its base directory. forExtension then builds the single instance, which creates the
 * directory, and sets the extension that all the static calls share.
 */
package com.talvotra.platform.render;

import com.talvotra.platform.entry.Application;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class RecordStorage {
	private static RecordStorage instance;
	private static String baseDir = null;
	private static String extension = null;

	private RecordStorage() {
		File dir = new File(baseDir);
		if (!dir.exists()) {
			dir.mkdir();
		}
	}

	/**
	 * The directory is created only when the instance is first built. The extension is replaced on
	 * every call, so a later call changes it for all readers and writers.
	 */
	public static RecordStorage forExtension(String fileExtension) {
		if (instance == null) {
			instance = new RecordStorage();
		}
		extension = fileExtension;
		return instance;
	}

	public static void delete(int id) {
		File file = new File(fileName(id));
		if (file.exists()) {
			file.delete();
		}
	}

	/**
	 * Deletes any existing file first, then writes only the first length bytes of data.
	 */
	public static void write(int id, byte[] data, int length) throws IOException {
		File file = new File(fileName(id));
		if (file.exists()) {
			file.delete();
		}
		file.createNewFile();
		FileOutputStream fos = new FileOutputStream(file);
		fos.write(data, 0, length);
		fos.close();
	}

	public static void init() {
	}

	/**
	 * Counts only the files in the base directory that end with the current extension.
	 */
	public static int count() {
		File dir = new File(baseDir);
		File[] files = dir.listFiles();
		int n = 0;
		for (int i = 0; i < files.length; i++) {
			if (files[i].getName().endsWith("." + extension)) n++;
		}
		return n;
	}

	/**
	 * Clears the instance so the next forExtension builds it again and creates the directory under
	 * the new root.
	 */
	public static void setStorageRoot(Application activity) {
		String path = activity.getFilesDir().getPath();
		baseDir = new StringBuffer().append(path).append("/record/").toString();
		instance = null;
	}

	public static boolean exists(int id) {
		File file = new File(fileName(id));
		return file.exists();
	}

	/**
	 * Returns null when no record file exists for id.
	 */
	public static byte[] read(int id) throws IOException {
		byte[] data = null;
		File file = new File(fileName(id));
		if (file.exists()) {
			FileInputStream fis = new FileInputStream(file);
			data = new byte[fis.available()];
			fis.read(data);
			fis.close();
		}
		return data;
	}

	/**
	 * For example, with a base directory ending in record/, id 7 and extension dat, this gives
	 * record/7.dat under that root.
	 */
	private static String fileName(int id) {
		return new StringBuffer().append(baseDir).append(id).append(".").append(extension).toString();
	}
}
