/*
 * Sets a target actor's animation set from one of that same actor's customData slots, using a
 * target index and a slot index read from the stream.
 */
package com.talvotra.engine.a.a.action;

import com.talvotra.common.io.BinaryReadable;
import com.talvotra.engine.actor.Actor;
import com.talvotra.engine.ai.tree.AiTerminal;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * AI 节点动作：用目标精灵的自定义属性值设置其动画组。
 *
 */
public class CopyPropertyAction extends AiTerminal implements BinaryReadable {

	/** 目标精灵名索引 */
	private short targetIndex;
	/** 自定义属性索引 */
	private short propertyIndex;

	@Override
	public final int run(Actor actor) {
		// 读取目标精灵自定义属性值，作为该精灵自身的动画组
		Actor sprite = findUnit(actor, targetIndex);
		// When findUnit finds no target nothing changes, and the stored value is narrowed to short
		// before setAnimSet.
		if (sprite != null)
			sprite.setAnimSet((short) sprite.customData[propertyIndex]);
		return 0;
	}

	@Override
	public final void load(DataInputStream dis) throws IOException {
		// Stream order is two shorts: the target index, then the slot index.
		targetIndex = dis.readShort();
		propertyIndex = dis.readShort();
	}
}
