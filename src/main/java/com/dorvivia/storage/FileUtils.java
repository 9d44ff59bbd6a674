/*
 * Static helpers for path-based file work: deleting a regular file, replacing or copying file
 * contents, and checking or creating directories. writeFile deletes the old file and then hands
 * off to the private appendStream, which creates missing parent directories and streams the input
 * in 1024-byte chunks. Most failures come back as false rather than as exceptions.
 */
package com.dorvivia.storage;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

	/**
	 * Returns false for a null path, a missing path or a directory; only a regular file is
	 * deleted, and the result is that of File.delete.
	 */
	public static boolean deleteFile(String path) {
		if (path == null)
			return false;

		File localFile = new File(path);

		if ((localFile.exists()) && (localFile.isFile()))
			return localFile.delete();

		return false;
	}

	/**
	 * Deleting first means the append below starts from an empty file, so the result holds only
	 * the input's bytes; the delete result is not checked. The input stream is read to its end but
	 * not closed here.
	 */
	public static boolean writeFile(String path, InputStream input) {
		if (path == null)
			return false;

		File localFile = new File(path);

		if (localFile.exists())
			localFile.delete();

		return appendStream(path, input);
	}

	public static boolean copyFile(String oldPath, String newPath) {
		if ((oldPath == null) || (newPath == null))
			return false;

		InputStream in = null;
		OutputStream out = null;

		try {
			File oldFile = new File(oldPath);

			if (!oldFile.exists())
				return false;

			File newFile = new File(newPath);

			// Parent directories are created first so createNewFile can succeed for a path in a
			// new folder.
			if (!newFile.exists()) {
				newFile.getParentFile().mkdirs();
				newFile.createNewFile();
			}

			in = new FileInputStream(oldFile);
			// Without the append flag FileOutputStream truncates, so an existing target is
			// overwritten.
			out = new FileOutputStream(newFile);

			byte[] bytes = new byte[1024];

			int readedCount = 0;

			while ((readedCount = in.read(bytes)) != -1)
				out.write(bytes, 0, readedCount);

			return true;
		} catch (IOException e) {
			return false;
		} finally {
			try {
				if (in != null)
					in.close();

				if (out != null)
					out.close();
			} catch (Exception ei) {
			}
		}
	}

	public static boolean fileExists(String path) {
		File file = new File(path);

		return file.exists();
	}

	private static boolean appendStream(String path, InputStream input) {

		if (path == null)
			return false;

		OutputStream fileOutputStream = null;

		try {
			File localFile = new File(path);

			if (!localFile.exists()) {
				localFile.getParentFile().mkdirs();
				localFile.createNewFile();
			}

			// Opened in append mode, so bytes go after any existing content; writeFile relies on
			// its earlier delete to get a fresh file.
			fileOutputStream = new BufferedOutputStream(new FileOutputStream(localFile, true));

			byte[] bytes = new byte[1024];

			int readedCount = 0;

			while ((readedCount = input.read(bytes)) != -1)
				fileOutputStream.write(bytes, 0, readedCount);

			fileOutputStream.flush();

			return true;
		} catch (IOException e) {
			return false;
		} finally {
			if (fileOutputStream != null) {
				try {
					fileOutputStream.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Returns true whenever the path already exists, even if it is a regular file rather than a
	 * directory.
	 */
	public static boolean ensureDirectory(String path) {
		File dir = new File(path);

		if (dir.exists())
			return true;
		else
			return dir.mkdirs();
	}
	
}
