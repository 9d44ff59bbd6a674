/*
 * Reads a short frame count, then that many frames back to back from the shared stream, each
 * keeping a reference to this sequence. release releases every frame and must run only once,
 * because the array is nulled afterwards.
 */
package com.talvotra.engine.animation;

import java.io.DataInputStream;
import java.io.IOException;

public final class Sequence implements Releasable {
	private Frame[] frames;

	/** 所有者 */
	private Animation owner;

	protected Sequence(Animation o) {
		owner = o;
	}

	protected final Sequence read(DataInputStream dis) throws IOException {
		int nums = dis.readShort();
		frames = new Frame[nums];

		for (int i = 0; i < nums; i++) {
			Frame frame = new Frame(this);
			frames[i] = frame.read(dis);
		}

		return this;
	}

	/** 返回此动作序列对应的帧数组 */
	public final Frame[] getFrames() {
		return frames;
	}

	@Override
	public final void release() {
		for (int i = 0; i < frames.length; i++)
			frames[i].release();

		frames = null;
		owner = null;
	}
}
