/*
 * Steps through one sequence at a time, tracking the frame index and the ticks spent on the
 * current frame, and draws that frame with the sheets and clips taken from an AnimationBundle. The
 * sequence is passed to each call and is not stored, so the caller must call reset when switching
 * to a sequence whose frames the current index may not reach.
 */
package com.talvotra.engine.animation;

import com.talvotra.engine.sprite.SpriteFrame;
import com.talvotra.engine.sprite.SpriteSheet;
import com.talvotra.platform.render.AudioPlayer;
import com.talvotra.platform.render.RenderTarget;

public class Player implements com.talvotra.platform.resource.Releasable {

	/** [0]当前帧索引，[1]当前帧脚本次数 */
	private short[] indices = new short[2];

	/** 当前是否为最后一帧 */
	private boolean onLastFrame;

	/** 动作序列已播放完成 */
	private boolean finished;

	private SpriteSheet[] images;

	/** 媒体。可以理解为音效 */
	private AudioPlayer[] media;

	public Player(AnimationBundle source) {
		images = source.getImages();
		media = source.getMedia();
	}

	/** 重置播放器为初始状态 */
	public final void reset() {
		indices[0] = indices[1] = 0;
		finished = onLastFrame = false;
	}

	/** 推进动作序列一次 */
	public final void advance(Sequence sequence) {
		if (sequence == null)
			return;

		// Both flags are cleared at the start of every call, so each stays true for only the one
		// advance that set it.
		finished = false;
		onLastFrame = false;

		Frame[] frames = sequence.getFrames();
		Frame frame = frames[indices[0]];

		// 执行媒体回调。
		if (frame.hasMediaData()) {
			// This runs on every advance while the frame stays current, not only when the frame is
			// entered.
			frame.bindMedia(media);
		}

		indices[1]++;

		// 持续时间到了则切换到下一帧。
		if (indices[1] >= frame.getDuration()) {
			indices[1] = 0;
			indices[0]++;

			// With 3 frames, moving to index 2 sets onLastFrame, and the next move wraps the index
			// to 0 and sets finished. A single-frame sequence sets both flags in the same call.
			if (indices[0] == frames.length - 1 || frames.length == 1) {
				onLastFrame = true;
			}

			// 播放完毕之后从0开始
			if (indices[0] >= frames.length) {
				indices[0] = 0;
				finished = true;
			}
		}
	}

	/** 绘制当前帧 */
	public final void draw(RenderTarget target, Sequence sequence, int x, int y, boolean reserve) {
		// The sheets are set through a static call on every draw, since another player may have
		// set different ones in between.
		SpriteFrame.setSheets(images);
		Frame frame = sequence.getFrames()[indices[0]];
		frame.draw(target, x, y, reserve);
	}

	public final void draw(RenderTarget target, Frame frame, int x, int y) {
		SpriteFrame.setSheets(images);
		frame.draw(target, x, y, false);
	}

	public final Frame currentFrame(Sequence sequence) {
		Frame[] frames = sequence.getFrames();
		return frames[indices[0]];
	}

	/** 当前是否为最后一帧 */
	public final boolean isOnLastFrame() {
		return onLastFrame;
	}

	/** 动作序列是否已经播放完成 */
	public final boolean isFinished() {
		return finished;
	}

	@Override
	public final void release() {
		indices = null;
		images = null;
		media = null;
	}
}
