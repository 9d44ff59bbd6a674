package com.talvotra.platform.render;

import com.badlogic.gdx.Gdx;

import java.io.IOException;
import java.io.InputStream;

/**
 * 打包资源的读取，根目录为 res/。
 */
public final class Assets {
	private static final String ROOT = "res/";

	private Assets() {
	}

	public static InputStream open(String path) throws IOException {
		try {
			return Gdx.files.internal(ROOT + path).read();
		} catch (RuntimeException e) {
			throw new IOException(path, e);
		}
	}

	public static InputStream open(String dir, String name) throws IOException {
		return open(dir + name);
	}

	public static InputStream openStream(String path) throws IOException {
		return open(path);
	}

	public static InputStream openStream(String dir, String name) throws IOException {
		return open(dir + name);
	}

	public static byte[] readBytes(String path) throws IOException {
		try {
			return Gdx.files.internal(ROOT + path).readBytes();
		} catch (RuntimeException e) {
			throw new IOException(path, e);
		}
	}
}
