/*
 * Loads one animation from an asset as a short count followed by that many sequences, each reading
 * its own frames from the same stream. The stream is closed even when reading fails, and the
 * IOException then reaches the caller.
 */
package com.talvotra.engine.animation;

import com.talvotra.platform.render.Assets;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class Animation implements com.talvotra.platform.resource.Releasable {

	private Sequence[] sequences;

	private Animation() {
	}

	private Animation read(DataInputStream dis) throws IOException {
		int nums = dis.readShort();
		sequences = new Sequence[nums];

		for (int i = 0; i < nums; i++) {
			Sequence action = new Sequence(this);
			sequences[i] = action.read(dis);
		}

		return this;
	}

	/**
	 * The Animation is only returned after read has consumed the whole stream, so a caller never
	 * receives a half-read instance.
	 */
	public static Animation load(String path) throws IOException {
		InputStream is = Assets.open(path);
		DataInputStream dis = new DataInputStream(is);

		Animation anim = new Animation();
		try {
			anim.read(dis);
		} finally {
			dis.close();
		}

		return anim;
	}

	/** 取得此实例所包含的所有序列 */
	public final Sequence[] getSequences() {
		return sequences;
	}

	@Override
	public final void release() {
		// Release may run only once, because it nulls the array and a second call would throw
		// NullPointerException.
		for (int i = 0; i < sequences.length; i++)
			sequences[i].release();

		sequences = null;
	}
}
