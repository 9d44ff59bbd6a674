/*
 * Rewrites one property of a target actor from values read from the stream. The new value is the
 * current value plus a, exactly a, a random integer from a to b, or the current value plus such a
 * random integer.
 */
package com.talvotra.engine.a.a.action;

import com.talvotra.common.io.BinaryReadable;
import com.talvotra.engine.actor.Actor;
import com.talvotra.engine.ai.tree.AiTerminal;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * AI 节点动作：修改精灵属性（数值增减/设置/随机）。
 *
 */
public class SetPropertyAction extends AiTerminal implements BinaryReadable {

	/** 目标精灵名索引 */
	private short targetIndex;
	/** 属性索引 */
	private byte propertyIndex;
	/** 取值模式（0：当前值+a；1：设为a；2：随机 a~b；3：当前值+随机 a~b） */
	private byte mode;
	/** 参数 a */
	private int minValue;
	/** 参数 b */
	private int maxValue;

	@Override
	public final int run(Actor actor) {
		Actor sprite = findUnit(actor, targetIndex);
		if (sprite != null) {
			// 根据 mode 计算新属性值并写入
			int value = sprite.properties[propertyIndex];
			// An unknown mode writes the current value back unchanged through setProperty.
			switch (mode) {
			case 0:
				value += minValue;
				break;
			case 1:
				value = minValue;
				break;
			case 2:
				// The range is inclusive. With a=2 and b=5, Math.random() times 4 plus 2 lies in
				// [2, 6) and truncates to 2, 3, 4 or 5.
				value = (int) (Math.random() * (maxValue - (minValue - 1)) + minValue);
				break;
			case 3:
				value += (int) (Math.random() * (maxValue - (minValue - 1)) + minValue);
				break;
			}
			sprite.setProperty(propertyIndex, value);
		}
		return 0;
	}

	@Override
	public final void load(DataInputStream dis) throws IOException {
		// Stream order is a short target index, a byte property index, a byte mode, then two ints
		// a and b.
		targetIndex = dis.readShort();
		propertyIndex = dis.readByte();
		mode = dis.readByte();
		minValue = dis.readInt();
		maxValue = dis.readInt();
	}
}
