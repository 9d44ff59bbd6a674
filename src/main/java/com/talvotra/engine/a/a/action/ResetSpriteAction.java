/*
 * Stops the animation of a target actor found by its index, and does nothing when no target is
 * found.
 */
package com.talvotra.engine.a.a.action;

import com.talvotra.common.io.BinaryReadable;
import com.talvotra.engine.actor.Actor;
import com.talvotra.engine.ai.tree.AiTerminal;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * AI 节点动作：重置目标精灵（停止动画）。
 *
 */
public class ResetSpriteAction extends AiTerminal implements BinaryReadable {

	/** 目标精灵名索引 */
	private short targetIndex;

	@Override
	public final int run(Actor actor) {
		// 找到目标精灵并停止其动画
		Actor target = findUnit(actor, targetIndex);
		if (target != null)
			target.stopAnimation();
		return 0;
	}

	@Override
	public final void load(DataInputStream dis) throws IOException {
		// The stream holds only the target index as a short.
		targetIndex = dis.readShort();
	}
}
