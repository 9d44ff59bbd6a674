/*
 * Adds a percentage of the acting actor's property 14 to a target actor's property 14. The
 * percentage comes from the target's customData slot. The target also gets status flag 2048 when
 * it has a pending delay.
 */
package com.talvotra.engine.a.a.action;

import com.talvotra.common.io.BinaryReadable;
import com.talvotra.engine.actor.Actor;
import com.talvotra.engine.ai.tree.AiTerminal;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * AI 节点动作：修改目标精灵的属性 14。
 *
 */
public class ModifyStatAction extends AiTerminal implements BinaryReadable {

	/** 目标精灵名索引 */
	private short targetIndex;
	/** 自定义属性索引 */
	private short statIndex;

	@Override
	public final int run(Actor actor) {
		// 找到目标精灵
		Actor sprite = findUnit(actor, targetIndex);
		if (sprite != null) {
			// 目标的 customData[statIndex] 按当前精灵属性 14 的百分比加到目标属性 14 上
			int value = sprite.customData[statIndex];
			int[] properties = sprite.properties;
			// The multiply happens before the integer division. A value of 25 with a property 14
			// of 200 adds 50, but with a property of 3 it adds 0 because 75 / 100 truncates.
			properties[14] += (value * actor.properties[14] / 100);
			// 若目标有待处理的延时，设置状态标志 2048
			if (sprite.getPendingDelay() != -1)
				sprite.addStatusFlags(2048);
		}
		return 0;
	}

	@Override
	public final void load(DataInputStream dis) throws IOException {
		// Stream order is two shorts: the target index, then the customData slot.
		targetIndex = dis.readShort();
		statIndex = dis.readShort();
	}
}
