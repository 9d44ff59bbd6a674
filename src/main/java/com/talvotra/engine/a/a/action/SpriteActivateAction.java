/*
 * Calls advancePath on a target actor found by its index, and does nothing when no target is
 * found.
 */
package com.talvotra.engine.a.a.action;

import com.talvotra.common.io.BinaryReadable;
import com.talvotra.engine.actor.Actor;
import com.talvotra.engine.ai.tree.AiTerminal;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * AI 节点动作：目标精灵前进。
 *
 */
public class SpriteActivateAction extends AiTerminal implements BinaryReadable {

	/** 目标精灵名索引 */
	private short targetIndex;

	@Override
	public final int run(Actor actor) {
		// 找到目标精灵并令其前进
		Actor sprite = findUnit(actor, targetIndex);
		if (sprite != null)
			sprite.advancePath();
		return 0;
	}

	@Override
	public final void load(DataInputStream dis) throws IOException {
		// The stream holds only the target index as a short.
		targetIndex = dis.readShort();
	}
}
